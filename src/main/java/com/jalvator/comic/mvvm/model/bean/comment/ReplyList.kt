package com.jalvator.comic.mvvm.model.bean.comment

/** One page of replies; page is the page they are on. */
class ReplyList {
    var list: List<Reply>? = null
    var page: Int = 1
}
