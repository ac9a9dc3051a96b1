/*
 * Bookshelf callbacks: a loaded page of follows, a removal result, or an error.
 */
package app.comic.core.ui.contract

import com.jalvator.comic.mvvm.model.bean.Page
import com.melvitix.tools.bean.Bean

interface ShelfCollectionView {
    fun onPageLoaded(bean: Bean<Page>)
    fun onDeleteResult(bean: Bean<String>)
    fun onError(throwable: Throwable)
}
