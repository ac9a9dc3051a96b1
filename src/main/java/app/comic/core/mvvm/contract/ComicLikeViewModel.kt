/*
 * Asks a view model to load the comics for a likes list.
 */
package app.comic.core.mvvm.contract

interface ComicLikeViewModel {
    fun loadLikes()
}
