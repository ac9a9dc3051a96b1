/*
 * Contracts for the account-security and set-password screens: each view model issues requests,
 * and its matching view receives the Bean result or the failure's Throwable.
 */
package core.app.user.safe.contract

import com.jalvator.comic.mvvm.model.bean.SafeInfo
import com.melvitix.tools.bean.Bean

interface UserSafeView {
    fun onGetSafeInfo(bean: Bean<SafeInfo>)
    fun onBindThird(bean: Bean<Any>)
    fun onUnbindThird(bean: Bean<Any>)
    fun onError(e: Throwable)
}

interface UserSafeViewModel {
    fun getSafeInfo()
    fun bindThird(type: String?, openId: String?)
    fun unbindThird(type: String)
}

interface UserSafeSetPasswordView {
    fun onSetPassword(bean: Bean<Any>)
    fun onError(e: Throwable)
}

interface UserSafeSetPasswordViewModel {
    fun setPassword(password: String)
}
