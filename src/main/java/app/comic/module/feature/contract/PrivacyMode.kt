package app.comic.module.feature.contract

import com.melvitix.tools.bean.Bean

/** The privacy code's answer: 1 accepted, 2 wrong code. */
interface CodeCallback {
    fun handleCodeResponse(bean: Bean<Int>)
    fun handleError(e: Throwable)
}

interface PrivacyModeViewModel {
    fun updatePrivacyMode(type: Int, password: String)
}
