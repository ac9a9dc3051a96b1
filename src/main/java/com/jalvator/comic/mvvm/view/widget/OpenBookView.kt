/*
 * isOpen records the state between open and close. open loads the cover with Coil and grows the
 * view from 0.2 to full size over 300 ms around the given point, then calls the listener. close
 * only hides the view.
 */
package com.jalvator.comic.mvvm.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest

/**
 * The open-book animation: a comic's cover grows from its place on screen to the whole view,
 * then the book opens (the listener starts the reader).
 */
class OpenBookView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var isOpen = false
        private set
    private var onOpenListener: OnOpenListener? = null
    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    fun interface OnOpenListener {
        fun onOpenBook()
    }

    init {
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnOpenListener(listener: OnOpenListener) {
        onOpenListener = listener
    }

    fun open(coverUrl: String?, x: Int, y: Int) {
        isOpen = true
        visibility = VISIBLE
        Coil.imageLoader(context).enqueue(ImageRequest.Builder(context).data(coverUrl).target(cover).build())
        // x and y are the pivot in this view's own coordinates, so the growth seems to start from
        // that spot.
        pivotX = x.toFloat()
        pivotY = y.toFloat()
        scaleX = 0.2f
        scaleY = 0.2f
        // withEndAction runs only when the animation ends normally, not when it is cancelled.
        animate().scaleX(1f).scaleY(1f).setDuration(300).withEndAction { onOpenListener?.onOpenBook() }.start()
    }

    fun close() {
        isOpen = false
        visibility = GONE
    }
}
