package com.jalvator.comic.mvvm.contract

import com.melvitix.tools.bean.Bean

/** The view of the video feed: a page of video ids, encoded. */
interface VideoListView {
    fun getVideoList(stringBean: Bean<String>)

    fun onVideoList(stringBean: Bean<String>) = getVideoList(stringBean)

    fun onLoadError() {}
}
