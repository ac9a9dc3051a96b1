package app.main.user.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.melvitix.tools.bean.Bean

/**
 * The view of the user refresh: a new access token, the user's info, or an error.
 */
interface MobileActivityCallback {
    fun onStringResult(bean: Bean<String>)
    fun onUserInfoResult(bean: Bean<UserInfo>)
    fun onError(e: Throwable)
}
