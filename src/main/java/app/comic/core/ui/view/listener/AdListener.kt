package app.comic.core.ui.view.listener

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.jalvator.comic.mvvm.view.adapter.ComicImageAdapterBNELKNVKL20240403

/** Keeps the loaded feed ad with the page list that shows it. */
class AdListener(private val adapter: ComicImageAdapterBNELKNVKL20240403) {
    fun onFeedAdLoad(ad: TTFeedAd) {
        adapter.feedAd = ad
    }
}
