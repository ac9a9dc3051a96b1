package com.jalvator.comic.mvvm.view.widget.player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.main.core.mvp.common.listener.PlayListener
import com.jalvator.comic.mvvm.model.bean.VideoInfoBean
import com.jalvator.comic.mvvm.view.adapter.holder.VideoHolder

/**
 * A video player view. Playing a video is the device's work: it shows the video feed's player
 * stand-in (VideoHolder) for the video it is given.
 */
class MPVV(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var video: VideoHolder? = null
    private var listener: PlayListener? = null

    fun setUrl(url: String?) {
        video?.release()
        removeAllViews()
        video = url?.let { VideoHolder(VideoInfoBean(it)) }
        video?.let {
            val view = it.createView(context, this)
            addView(view)
            it.bind(view)
            it.preload()
        }
    }

    fun setOnPlayListener(listener: PlayListener) {
        this.listener = listener
    }

    fun play() {
        val video = video ?: return
        video.play()
        listener?.onPlay()
    }

    fun pause() {
        video?.pause()
    }
}
