/*
 * start rocks the image to -12 and 12 degrees and back every 800 ms, repeating without end. With
 * setDrag(true), touches move the view instead of going to normal click handling.
 */
package com.jalvator.comic.mvvm.view.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/** An image that shakes to draw the eye and, when allowed, follows the finger. */
class ShakeView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var drag = false
    private var lastX = 0f
    private var lastY = 0f

    fun start() {
        ObjectAnimator.ofFloat(this, "rotation", 0f, -12f, 12f, 0f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
        }.start()
    }

    fun setDrag(drag: Boolean) {
        this.drag = drag
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!drag) return super.onTouchEvent(event)
        // lastX and lastY are updated on every event, including the press, so the first move is
        // measured from the press point. Example: a press at rawX 100 followed by a move to 130
        // adds 30 to translationX. Raw coordinates are used because the view itself moves.
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            translationX += event.rawX - lastX
            translationY += event.rawY - lastY
        }
        lastX = event.rawX
        lastY = event.rawY
        return true
    }
}
