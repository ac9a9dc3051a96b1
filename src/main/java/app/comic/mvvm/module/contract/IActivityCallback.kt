/*
 * Receives the comment list screen's answers, each wrapped in a Bean, or the error of a failed
 * load.
 */
package app.comic.mvvm.module.contract

import com.jalvator.comic.mvvm.model.bean.comment.CommentList
import com.melvitix.tools.bean.Bean

/** The comment list screen. */
interface IActivityCallback {
    fun onCommentsLoaded(bean: Bean<List<CommentList>>)
    fun onCommentPosted(bean: Bean<Any>)
    fun onLikeResult(bean: Bean<Any>)
    fun onLoadError(throwable: Throwable)
}
