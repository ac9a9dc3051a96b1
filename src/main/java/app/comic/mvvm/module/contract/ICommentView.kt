package app.comic.mvvm.module.contract

import com.melvitix.tools.bean.Bean

/** The view of a comment sent from the reader. */
interface ICommentView {
    fun onCommentResult(bean: Bean<Any>)
    fun onError(e: Throwable)
}
