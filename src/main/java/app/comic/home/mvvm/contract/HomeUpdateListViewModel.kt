/*
 * Asks for one page of the newest-chapters list, with a page size.
 */
package app.comic.home.mvvm.contract

interface HomeUpdateListViewModel {
    fun loadUpdateList(page: Int, pageSize: Int)
}
