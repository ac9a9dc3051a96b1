package com.jalvator.comic.mvvm.model.bean

class Comic {
    var id: String = ""
    var title: String? = null
    var author: String? = null
    var categories: List<String>? = null
    var describe: String? = null

    @get:JvmName("getvThumb")
    var vThumb: String? = null

    @get:JvmName("gethThumb")
    var hThumb: String? = null
    var heat: Int = 0

    /** 1 when the user follows the comic (it is on the bookshelf). */
    var isLike: Int = 0
}
