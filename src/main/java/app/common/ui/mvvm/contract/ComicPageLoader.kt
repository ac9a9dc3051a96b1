/*
 * Asks for the categories, or for a filtered page of a category's comics.
 */
package app.common.ui.mvvm.contract

interface ComicPageLoader {
    fun getCategory()
    fun getCategoryDetails(categoryId: Int, rankType: Int, state: Int, order: Int, page: Int, pageSize: Int)
}
