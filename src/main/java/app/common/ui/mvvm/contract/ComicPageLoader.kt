package app.common.ui.mvvm.contract

interface ComicPageLoader {
    fun getCategory()
    fun getCategoryDetails(categoryId: Int, rankType: Int, state: Int, region: Int, yearAgo: Int, pageNum: Int)
}
