/*
 * Keeps open activities in a list, with the last one counting as the current screen, and starts
 * screens from it, or from App.contextGlobal when the list is empty. Each start helper ends in the
 * one startActivity.
 */
package app.core.ui.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.jalvator.comic.app.App

/**
 * The activities that are open, oldest first, and opening a screen from the newest one.
 */
object ActivityNavigator {
    @JvmField
    val activities: MutableList<Activity> = ArrayList()

    /**
     * Returns null when no activity is listed or when the newest one is not a FragmentActivity.
     */
    @JvmStatic
    fun currentActivity(): FragmentActivity? = activities.lastOrNull() as? FragmentActivity

    @JvmStatic
    @JvmOverloads
    fun startActivity(cls: Class<*>, extras: Bundle? = null) {
        val from = activities.lastOrNull()
        val intent = Intent(from ?: App.contextGlobal, cls)
        extras?.let { intent.putExtras(it) }
        // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag is set
        // only on the application-context path.
        if (from == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            App.contextGlobal.startActivity(intent)
        } else {
            from.startActivity(intent)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun start(cls: Class<*>, extras: Bundle? = null) = startActivity(cls, extras)

    @JvmStatic
    fun navigate(cls: Class<*>) = startActivity(cls)

    @JvmStatic
    fun startActivityWithExtras(cls: Class<*>, extras: Bundle) = startActivity(cls, extras)

    /** Lets the screen's content run under a transparent status bar. */
    @JvmStatic
    fun showStatusBarImmersion(activity: Activity) {
        activity.window.statusBarColor = android.graphics.Color.TRANSPARENT
    }

    inline fun <reified T : Activity> startActivity(extras: Bundle?) = startActivity(T::class.java, extras)

    @JvmName("startActivityOf")
    fun <T : Activity> startActivity(cls: Class<T>) = startActivity(cls, null)
}
