package com.jalvator.comic.mvvm.model.bean.comment

/** A comment on a comic: isLike 1 when the user likes it, count its replies, commentTime in ms. */
class Comment {
    var id: String = ""
    var userAvatar: String? = null
    var userName: String? = null
    var level: Int = 0
    var commentTime: Long = 0
    var chapterId: String = ""
    var chapterTitle: String = ""
    var isLike: Int = 0
    var likeCount: Int = 0
    var content: String? = null
    var count: Int = 0
}
