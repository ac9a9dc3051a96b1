package com.jalvator.comic.mvvm.model.bean.comment

import com.jalvator.comic.mvvm.model.bean.Comic

/** A comment with the comic it is about. */
class CommentDetails {
    var comment: Comment? = null
    var book: Comic? = null
}
