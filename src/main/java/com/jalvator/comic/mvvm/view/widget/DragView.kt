package com.jalvator.comic.mvvm.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import coil.load
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ViewDragBinding

/**
 * The floating ad icon at the screen's edge, with its close button; it slides mostly out of view
 * while the page scrolls (hide) and back after (show).
 */
class DragView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    @JvmField
    val mBinding = ViewDragBinding.inflate(LayoutInflater.from(context), this, true)

    fun show() {
        animate().translationX(0f).start()
    }

    fun hide() {
        animate().translationX(width * 0.6f).start()
    }

    /** The icon: the ad's picture address. */
    fun setImageResource(icon: String?) {
        mBinding.iv.load(icon) { placeholder(R.mipmap.default_icon) }
    }

    fun setCloseImageRes(res: Int) {
        mBinding.ivClose.setImageResource(res)
    }

    fun setClickIcon(action: () -> Unit) {
        mBinding.iv.setOnClickListener { action() }
    }

    fun setClickClose(action: () -> Unit) {
        mBinding.ivClose.setOnClickListener { action() }
    }
}
