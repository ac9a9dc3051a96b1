package app.core.ui.util

import android.app.Activity

/**
 * The activities that are open, oldest first.
 */
object ActivityNavigator {
    @JvmField
    val activities: MutableList<Activity> = ArrayList()
}
