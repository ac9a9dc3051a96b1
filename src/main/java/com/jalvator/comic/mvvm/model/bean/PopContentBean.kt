package com.jalvator.comic.mvvm.model.bean

/** What the home pop-up shows. */
class PopContentBean {
    var title: String? = null
    var thumb: String? = null
}
