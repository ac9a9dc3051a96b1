/*
 * Receives the answers to the comment details requests, each wrapped in a Bean: the comment, a
 * page of replies, a like or post result, or an error.
 */
package app.comic.mvvm.comment.contract

import com.jalvator.comic.mvvm.model.bean.comment.CommentDetails
import com.jalvator.comic.mvvm.model.bean.comment.ReplyList
import com.melvitix.tools.bean.Bean

/** The comment details screen. */
interface CommentDetailsView {
    fun onCommentDetailsLoaded(result: Bean<CommentDetails>)
    fun onReplyListLoaded(result: Bean<ReplyList>)
    fun onLikeResult(result: Bean<Any>)
    fun onCommentPosted(result: Bean<Any>)
    fun onResult(result: Bean<Any>)
    fun onError(e: Throwable)
}
