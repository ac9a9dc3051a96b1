/*
 * Builds the pop-up in code each time show runs: a square picture of the ad above a close text,
 * with the showing logged under form right after it appears.
 */
package app.comic.core.ui.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.comic.core.ui.view.helper.EventLogger
import app.comic.core.ui.view.helper.UpgradeActivityHelper
import coil.load
import com.jalvator.comic.R
import com.jalvator.comic.mvvm.model.bean.AD

/**
 * The VIP upgrade offer as a pop-up: the ad's picture opens the upgrade screen; "关闭" closes it.
 */
class UpgradePopup(private val context: Context, private val ad: AD) {
    fun show(form: String) {
        val dialog = Dialog(context)
        // 280 dp in pixels, e.g. 280 × 3.0 density = 840 px, used for both sides of the picture.
        val size = (280 * context.resources.displayMetrics.density).toInt()
        dialog.setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(ImageView(context).apply {
                load(ad.icon) { placeholder(R.mipmap.default_icon) }
                setOnClickListener {
                    // The pop-up closes before the upgrade screen starts, so it is not left behind
                    // that screen.
                    dialog.dismiss()
                    UpgradeActivityHelper.launch(ad, form)
                }
            }, LinearLayout.LayoutParams(size, size))
            addView(TextView(context).apply {
                setText(R.string.home_ad_close)
                setOnClickListener { dialog.dismiss() }
            })
        })
        dialog.show()
        EventLogger.logShow(form)
    }
}
