/*
 * Logs in by mobile and password or by verify code; the view gets the user info Bean or an error.
 */
package app.comic.mvvm.user.contract

import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.melvitix.tools.bean.Bean

interface UserLoginViewModelApi {
    fun login(mobile: String, password: String)
    fun loginWithVerifyCode(mobile: String, verify: String)
}

interface UserLoginView {
    fun onLoginResult(bean: Bean<UserInfo>)
    fun onError(e: Throwable)
}
