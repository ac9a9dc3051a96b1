package app.comic.core.ui.view.helper

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.jalvator.comic.R

/**
 * Full-screen (interstitial) ads. The ad network is an outside service, so the ad is a placeholder
 * that shows and closes when tapped. Callers hand it no callback (null): nothing waits for it.
 */
object InterstitialHelper {
    @JvmStatic
    fun show(context: Context, @Suppress("UNUSED_PARAMETER") callback: Nothing?) {
        val dialog = Dialog(context)
        dialog.setContentView(TextView(context).apply {
            text = context.getString(R.string.home_ad)
            gravity = Gravity.CENTER
            minHeight = (240 * resources.displayMetrics.density).toInt()
            minWidth = (240 * resources.displayMetrics.density).toInt()
            setBackgroundColor(0xFFFFF3E0.toInt())
            setOnClickListener { dialog.dismiss() }
        })
        dialog.show()
    }
}
