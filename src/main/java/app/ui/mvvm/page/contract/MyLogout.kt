/*
 * Logout: the ViewModel starts it, and the View receives the answer or the error.
 */
package app.ui.mvvm.page.contract

import com.melvitix.tools.bean.Bean

interface MyLogoutView {
    fun onLogoutResult(bean: Bean<Any>)
    fun onError(e: Throwable)
}

interface MyLogoutViewModel {
    fun logout()
}
