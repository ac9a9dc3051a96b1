package core.comic.mvvm.module.contract

import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.model.bean.Page
import com.melvitix.tools.bean.Bean

/**
 * The view of the search: the hot searches, a page of results, or an error.
 */
interface ComicView {
    fun showHotBanners(bean: Bean<List<BannerInfo>>)
    fun showSearchResult(bean: Bean<Page>)
    fun showError(e: Throwable)
}
