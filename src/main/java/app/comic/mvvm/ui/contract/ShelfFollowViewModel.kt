/*
 * Asks the server to follow or unfollow one comic by its id.
 */
package app.comic.mvvm.ui.contract

interface ShelfFollowViewModel {
    fun follow(work_id: String)
    fun unfollow(work_id: String)
}
