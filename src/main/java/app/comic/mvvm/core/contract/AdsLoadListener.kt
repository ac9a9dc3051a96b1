package app.comic.mvvm.core.contract

import com.jalvator.comic.mvvm.model.bean.AD
import com.melvitix.tools.bean.Bean

/** The view of the ad requests. */
interface AdsLoadListener {
    fun onAdsLoaded(bean: Bean<List<AD>>)
    fun onError(e: Throwable)
}
