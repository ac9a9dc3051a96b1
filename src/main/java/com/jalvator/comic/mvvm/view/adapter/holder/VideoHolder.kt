package com.jalvator.comic.mvvm.view.adapter.holder

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvator.comic.R
import com.jalvator.comic.mvvm.model.bean.VideoInfoBean
import com.melvitix.tools.base.BaseRichRecyclerViewAdapter

/**
 * A page of the video feed. Playing a video is the device's work: this stand-in for the player
 * shows a placeholder with the video's id and whether it plays, is paused or is not loaded.
 */
class VideoHolder(val video: VideoInfoBean) : BaseRichRecyclerViewAdapter.RichHolder() {
    /** Whether load() starts playing at once. */
    var autoPlay = false
    private var loaded = false
    var playing = false
        private set
    private var view: TextView? = null

    override fun createView(context: Context, parent: ViewGroup): View = TextView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
        setBackgroundColor(Color.BLACK)
        setTextColor(Color.WHITE)
    }

    override fun bind(view: View) {
        this.view = view as TextView
        show()
    }

    /** Prepares the video without playing it. */
    fun preload() {
        loaded = true
        show()
    }

    fun load() {
        loaded = true
        if (autoPlay) play() else show()
    }

    fun play() {
        if (!loaded) return
        playing = true
        show()
    }

    fun pause() {
        playing = false
        show()
    }

    fun release() {
        loaded = false
        playing = false
        show()
    }

    private fun show() {
        val v = view ?: return
        val state = when {
            playing -> R.string.video_playing
            loaded -> R.string.video_paused
            else -> R.string.video_idle
        }
        v.text = v.context.getString(R.string.video_placeholder, video.id, v.context.getString(state))
    }
}
