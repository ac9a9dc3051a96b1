package com.jalvator.comic.mvvm.model.bean

/** A row of the "我的" menu: its title and icon, and what the row shows beside them. */
class MyFragmentItem(var title: String, drawableIcon: Int) {
    var icon: Int = drawableIcon
    var subTitle: String? = null
    var subBg: Int? = null
    var dotVisibility: Int? = null
}
