package lib.tools.base.utils

import android.view.View

/** Enables a view again (after a tap disabled it for a while). */
class EnableViewRunnable(private val view: View) : Runnable {
    override fun run() {
        view.isEnabled = true
    }
}
