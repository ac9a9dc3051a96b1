/*
 * Asks for a page of a comic's comments, or sends one.
 */
package app.comic.mvvm.module.contract

interface ICommentListViewModel {
    fun getCommentList(bookId: String, pageNum: Int, pageSize: Int, order: Int)
    fun sendComment(bookId: String, chapterId: String?, content: String)
}
