/*
 * Watches every global layout pass of the root view and measures how much of the root view's
 * height lies below the window's visible frame. It counts the keyboard as open when that strip is
 * taller than a quarter of the root height. It calls the single stored listener only when the
 * state flips between open and closed.
 */
package core.app.main.mvvm.view.widget

import android.app.Activity
import android.graphics.Rect
import android.view.View

/** Tells when the soft keyboard opens (with its height) and closes, from the screen's visible area. */
class KeyboardHeightObserver(activity: Activity, private val root: View) {
    interface Listener {
        fun onKeyboardShown(height: Int)
        fun onKeyboardHidden()
    }

    /**
     * Both setters store into the same field, so a later call of either replaces the earlier
     * listener.
     */
    interface OnKeyboardHeightListener : Listener

    private var listener: Listener? = null
    private var shown = false

    init {
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            val height = root.rootView.height - visible.bottom
            // With a root height of 2000, a visible bottom of 1200 leaves 800, which is above 500,
            // so the keyboard is open; a strip of 300 counts as closed.
            val open = height > root.rootView.height / 4
            if (open != shown) {
                shown = open
                if (open) listener?.onKeyboardShown(height) else listener?.onKeyboardHidden()
            }
        }
    }

    fun setOnKeyboardHeightChangeListener(listener: Listener) {
        this.listener = listener
    }

    fun setOnKeyboardHeightListener(listener: OnKeyboardHeightListener) = setOnKeyboardHeightChangeListener(listener)
}
