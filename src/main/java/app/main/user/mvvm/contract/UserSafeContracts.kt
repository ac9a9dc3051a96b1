/*
 * Three account-safety actions, each as a pair. The Contract starts cancelling, binding a mobile
 * or changing the password. The matching Callback receives the answer or the error.
 */
package app.main.user.mvvm.contract

import com.melvitix.tools.bean.Bean

interface UserSafeCancelCallback {
    fun onCancelResult(bean: Bean<Any>)
    fun onError(e: Throwable)
}

interface UserSafeCancelContract {
    fun cancel(reason: String)
}

interface UserSafeChangeBindMobileCallback {
    fun onBindMobileResult(bean: Bean<Any>)
    fun onError(e: Throwable)
}

interface UserSafeChangeBindMobileContract {
    fun bindMobile(mobile: String, verify: String)
}

interface UserSafeChangePasswordCallback {
    fun onChangePasswordResult(bean: Bean<Any>)
    fun onError(e: Throwable)
}

interface UserSafeChangePasswordContract {
    fun changePassword(password: String, verify: String)
}
