package app.comic.home.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.model.bean.Recommend
import com.melvitix.tools.bean.Bean

/** The view of a home page's banner and recommend sections. */
interface HomeRecommendView {
    fun onBannerResult(bean: Bean<List<BannerInfo>>)
    fun onRecommendResult(bean: Bean<List<Recommend>>)
    fun onBannerError(throwable: Throwable)
    fun onError(throwable: Throwable)
}
