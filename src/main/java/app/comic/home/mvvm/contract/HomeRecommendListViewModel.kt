/*
 * Asks for one page of a recommend section, chosen by section id.
 */
package app.comic.home.mvvm.contract

interface HomeRecommendListViewModel {
    fun loadRecommendList(id: String, page: Int, pageSize: Int)
}
