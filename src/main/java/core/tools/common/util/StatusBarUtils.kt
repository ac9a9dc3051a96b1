package core.tools.common.util

import android.app.Activity
import android.content.Context
import android.view.View

/** The status bar: its height, and a top bar padded below it. */
object StatusBarUtils {
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun setupTopBar(activity: Activity, bar: View) {
        bar.setPadding(bar.paddingLeft, getStatusBarHeight(activity), bar.paddingRight, bar.paddingBottom)
    }
}
