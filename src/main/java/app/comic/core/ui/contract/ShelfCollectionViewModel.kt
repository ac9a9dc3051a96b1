/*
 * Loads a page of follows, or removes comics by comma-joined ids.
 */
package app.comic.core.ui.contract

interface ShelfCollectionViewModel {
    fun loadFollowsPage(page: Int, pageSize: Int)
    fun removeFromShelf(word_ids: String)
}
