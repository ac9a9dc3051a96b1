package app.comic.core.mvvm.common.util

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import app.comic.core.mvvm.common.ad.AdCallback
import app.tools.core.dialog.SexDialog
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.jalvator.comic.R

/**
 * Reward videos. The ad SDK's video is stood in for by a placeholder that shows for a few seconds,
 * closes and reports the video as watched.
 */
object AdManager {
    const val DURATION = 3000L

    fun showRewardVideoAd(activity: Activity, vertical: Boolean, callback: AdCallback<TTRewardVideoAd>) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_reward_ad, null)
        val dialog = SexDialog(activity, view, Gravity.CENTER)
        dialog.build()
        dialog.setCancelable(false)
        callback.onStart()
        dialog.show()
        callback.onAdShow()
        view.postDelayed({
            callback.onVideoComplete()
            dialog.dismiss()
            callback.onAdClose()
            callback.onFinish()
        }, DURATION)
    }
}
