package com.jalvator.comic.mvvm.model.bean

/** An ad slot's content. */
class AD {
    var adId: Int = 0
    var icon: String? = null
}
