/*
 * Asks for one page of the free comics, with a page size.
 */
package app.comic.mvvm.contract.home

interface HomeFreeListViewModel {
    fun loadPage(page: Int, pageSize: Int)
}
