package com.jalvator.comic.mvvm.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A top bar that keeps its content below the status bar (pads itself by the bar's height). */
class ImmersiveLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    init {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (id > 0) setPadding(paddingLeft, resources.getDimensionPixelSize(id), paddingRight, paddingBottom)
    }
}
