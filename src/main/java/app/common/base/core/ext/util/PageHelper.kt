package app.common.base.core.ext.util

import android.app.Activity
import android.view.View

/**
 * Finishes a screen's setup once its views are in place: a full-screen page draws under the status
 * bar with dark status-bar icons on its light top bar.
 */
object PageHelper {
    fun setup(activity: Activity, options: Any?) {
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    fun route(activity: Activity, options: Any?) = setup(activity, options)

    fun post(activity: Activity, options: Any?) = setup(activity, options)
}
