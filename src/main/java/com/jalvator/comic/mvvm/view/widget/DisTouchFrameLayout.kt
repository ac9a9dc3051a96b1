package com.jalvator.comic.mvvm.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * A FrameLayout that shows every touch on its content to a listener before its children get it.
 */
class DisTouchFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var listener: ((MotionEvent) -> Unit)? = null

    fun setDisTouchEvent(listener: (MotionEvent) -> Unit) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        listener?.invoke(ev)
        return super.dispatchTouchEvent(ev)
    }
}
