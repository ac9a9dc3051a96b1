package app.comic.core.ui.view.ad

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.comic.core.ui.view.listener.AdListener
import com.bytedance.sdk.openadsdk.TTFeedAd

/** The reader's feed ads: an ad of the slot into the container. */
object AdLoader {
    fun loadAd(activity: FragmentActivity, container: ViewGroup, slot: Int, listener: AdListener) {
        val ad = TTFeedAd(activity)
        container.removeAllViews()
        container.addView(ad.adView)
        listener.onFeedAdLoad(ad)
    }
}
