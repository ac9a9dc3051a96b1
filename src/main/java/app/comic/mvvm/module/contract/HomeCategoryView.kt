package app.comic.mvvm.module.contract

import com.jalvator.comic.mvvm.model.bean.Category
import com.jalvator.comic.mvvm.model.bean.Page
import com.melvitix.tools.bean.Bean

/**
 * The view of the category screen: the categories, a page of comics, or an error.
 */
interface HomeCategoryView {
    fun onCategoriesLoaded(categories: Bean<List<Category>>)
    fun onComicPageLoaded(comics: Bean<Page>)
    fun onError(e: Throwable)
}
