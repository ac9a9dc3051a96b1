package app.comic.core.ui.view.util

import com.bytedance.applog.AppLog
import com.jalvator.comic.mvvm.model.bean.AD
import org.json.JSONObject

/** Reports a tap on an ad: its slot, where it was shown and for which comic. */
object AdClickHandler {
    @JvmStatic
    fun onAdClick(ad: AD, position: String, comicId: String?) {
        AppLog.onEventV3("adClick", JSONObject().put("adId", ad.adId).put("position", position).put("comicId", comicId))
    }

    @JvmStatic
    fun onAdClick(ad: AD) = onAdClick(ad, "", null)

    @JvmStatic
    fun onClick(ad: AD) = onAdClick(ad)

    @JvmStatic
    fun handle(ad: AD) = onAdClick(ad)
}
