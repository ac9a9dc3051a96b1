/*
 * Register through addOnScrollChangeListener: calling setOnScrollChangeListener again would
 * replace the init listener that fans out to the list.
 */
package com.jalvator.comic.mvvm.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/** A scroll view that tells every listener of its list when it scrolls. */
class NotifyScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {
    /**
     * Called in the order added; a listener added twice is called twice.
     */
    val scrollListeners = ArrayList<OnScrollChangeListener>()

    init {
        setOnScrollChangeListener(OnScrollChangeListener { v, x, y, oldX, oldY ->
            scrollListeners.forEach { it.onScrollChange(v, x, y, oldX, oldY) }
        })
    }

    fun addOnScrollChangeListener(listener: OnScrollChangeListener) {
        scrollListeners.add(listener)
    }
}
