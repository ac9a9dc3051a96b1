package com.jalvator.comic.mvvm.model.bean

/** A chapter in a comic's chapter list: status 0 free, 1 locked. */
class ChapterList {
    var work_id: String? = null
    var chapter_id: String? = null
    var title: String? = null
    var thumb: String? = null
    var status: Int = 0
    var is_buy: Int = 0
    var is_read: Int = 0
    var is_new: Int = 0
}
