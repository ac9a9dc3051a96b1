package app.lib.core.ui.helper

import android.content.Context
import android.widget.ImageView

/** Loads a picture of the VIP banner into its page. */
interface BannerImageLoader {
    fun loadImage(context: Context, path: Any, imageView: ImageView)
}
