package com.jalvator.comic.mvvm.model.bean

/** A banner or a row of a recommend section: a comic with its picture. */
data class BannerInfo(
    var id: String? = null,
    var thumb: String? = null,
    var title: String? = null,
    var desc: String? = null,
    var categories: List<String>? = null,
    var isShowVipIc: Boolean = false,
    var is_new: Int = 0
)
