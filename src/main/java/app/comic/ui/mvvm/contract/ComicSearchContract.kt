/*
 * Asks for hot searches, optionally filtered by keyword, or for a page of search results.
 */
package app.comic.ui.mvvm.contract

interface ComicSearchContract {
    fun loadHotSearch(keyword: String?)
    fun searchPage(value: String, page: Int, pageSize: Int)
}
