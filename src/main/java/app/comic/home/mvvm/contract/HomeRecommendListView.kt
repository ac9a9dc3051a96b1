package app.comic.home.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.melvitix.tools.bean.Bean

/**
 * The view of one recommend section's list (韩漫, 耽美).
 */
interface HomeRecommendListView {
    fun showBannerList(bean: Bean<List<BannerInfo>>)
    fun onError(e: Throwable)
}
