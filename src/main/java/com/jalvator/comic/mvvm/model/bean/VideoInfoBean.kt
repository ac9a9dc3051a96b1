package com.jalvator.comic.mvvm.model.bean

/** A video of the feed, known by its id. */
class VideoInfoBean(val id: String)
