package app.lib.core.ui.helper

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

/** Fills the label and the badge icon shown over a page of the VIP banner. */
interface SubscriptLoader {
    fun loadTextLabel(context: Context, path: Any, textView: TextView, position: Int)
    fun loadImageIcon(context: Context, path: Any, imageView: ImageView, position: Int)
}
