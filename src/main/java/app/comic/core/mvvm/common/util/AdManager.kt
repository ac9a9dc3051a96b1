/*
 * Starts a reward video and relays the SDK listener's events to an AdCallback; onStart fires
 * before the ad is shown, and onFinish follows onAdClose.
 */
package app.comic.core.mvvm.common.util

import android.app.Activity
import app.comic.core.mvvm.common.ad.AdCallback
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/** Reward videos, played by the ad SDK (its stand-in reports the video shown, watched and closed). */
object AdManager {
    fun showRewardVideoAd(activity: Activity, vertical: Boolean, callback: AdCallback<TTRewardVideoAd>) {
        val ad = TTRewardVideoAd()
        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() = callback.onAdShow()

            override fun onRewardVerify(rewardVerify: Boolean) {
                // A false verification reports nothing, so onVideoComplete comes only when the
                // reward is verified.
                if (rewardVerify) callback.onVideoComplete()
            }

            override fun onAdClose() {
                callback.onAdClose()
                callback.onFinish()
            }
        })
        callback.onStart()
        ad.showRewardVideoAd(activity)
    }
}
