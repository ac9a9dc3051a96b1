package app.comic.home.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.Page
import com.melvitix.tools.bean.Bean

/**
 * The view of the free comics list.
 */
interface HomeFreeListView {
    fun onDataLoaded(bean: Bean<Page>)
    fun onError(e: Throwable)
}
