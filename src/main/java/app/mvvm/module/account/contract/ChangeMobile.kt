package app.mvvm.module.account.contract

import com.jalvator.comic.mvvm.model.bean.BindingInfo
import com.melvitix.tools.bean.Bean

/** A number whose account was cancelled: what it was bound to, and freeing it. */
interface ViewModelContract {
    fun requestBindInfo()
    fun requestMobileChange()
}

interface OnClickHandler {
    fun onBindInfoChanged(bean: Bean<BindingInfo>)
    fun onBindResultChanged(bean: Bean<Any>)
    fun onError(e: Throwable)
}
