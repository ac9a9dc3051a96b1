package app.comic.home.mvvm.contract

/** Loads a home page's (page id) banner and recommend sections. */
interface HomeRecommendViewModel {
    fun loadBanner(page: Int)
    fun loadRecommend(page: Int)
}
