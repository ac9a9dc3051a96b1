package app.comic.data.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.melvitix.tools.bean.Bean

/** Logging in with a one-key token, or a QQ / WeChat code. */
interface UserThirdPartyLoginViewModel {
    fun loginWithThirdParty(name: String?, code: String?)
    fun loginWithToken(token: String)
}

interface UserThirdPartyLoginView {
    fun onMemberInfo(bean: Bean<UserInfo>)
    fun onError(e: Throwable)
}
