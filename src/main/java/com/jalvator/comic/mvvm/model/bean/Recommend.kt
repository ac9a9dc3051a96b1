package com.jalvator.comic.mvvm.model.bean

/** A recommend section of a home page: its title, its style (styleType) and its comics. */
class Recommend {
    var title: String? = null
    var styleType: Int = 0
    var list: List<BannerInfo>? = null
}
