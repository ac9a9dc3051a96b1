package app.comic.data.mvvm.contract

import com.melvitix.tools.bean.Bean

/** Asking the server to send an SMS code to a number. */
interface UserVerifyViewModel {
    fun requestVerifyCode(mobile: String, type: Int)
}

interface UserVerifyView {
    fun onSendCodeResult(bean: Bean<Any>)
    fun onError(e: Throwable)
}
