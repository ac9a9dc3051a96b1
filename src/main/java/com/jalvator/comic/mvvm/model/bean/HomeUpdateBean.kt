package com.jalvator.comic.mvvm.model.bean

/** A comic's newest chapter, as the 新作 list shows it. */
class HomeUpdateBean {
    var bookId: String = ""
    var chapterId: String = ""
    var title: String? = null
    var thumb: String? = null
    var chapterTitle: String? = null
}
