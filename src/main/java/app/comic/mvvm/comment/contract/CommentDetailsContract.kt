package app.comic.mvvm.comment.contract

interface CommentDetailsContract {
    fun sendReply(commentId: String, uid: String?, mailbox: String?, content: String)
    fun likeComment(commentId: String, like: Boolean)
    fun getCommentDetails(commentId: String)
    fun getReplyList(commentId: String?, root: String?, limit: Int, skip: Int)
}
