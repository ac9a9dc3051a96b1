package com.jalvator.comic.mvvm.model.bean.comment

/** A row of the comment list: the comment and its first replies. */
class CommentList {
    var comment: Comment? = null
    var replies: List<Reply>? = null
}
