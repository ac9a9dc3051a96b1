/*
 * Sends a comment on a comic chapter; here chapterId cannot be null.
 */
package app.comic.mvvm.module.contract

interface ICommentViewModel {
    fun sendComment(bookId: String, chapterId: String, content: String)
}
