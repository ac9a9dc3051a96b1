/*
 * Requests one page of the video feed by page number and size.
 */
package app.comic.data.mvvm.contract

interface VideoListViewModel {
    fun requestVideoList(page: Int, size: Int)
}
