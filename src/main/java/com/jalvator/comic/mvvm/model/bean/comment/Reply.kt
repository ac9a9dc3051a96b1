package com.jalvator.comic.mvvm.model.bean.comment

/** A reply to a comment (toId empty) or to another reply. */
class Reply {
    var id: String = ""
    var commentId: String = ""
    var fromId: String? = null
    var fromName: String? = null
    var toId: String? = null
    var toName: String? = null
    var content: String? = null
}
