/*
 * Lists what the comment details screen asks of its view model: replies, likes, details and reply
 * pages.
 */
package app.comic.mvvm.comment.contract

interface CommentDetailsContract {
    fun sendReply(commentId: String, replyId: String?, toId: String?, content: String)
    fun likeComment(commentId: String, like: Boolean)
    fun getCommentDetails(commentId: String)
    fun getReplyList(commentId: String?, root: String?, page: Int, pageSize: Int)
}
