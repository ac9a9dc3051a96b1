package com.jalvator.comic.mvvm.model.bean

/** A chapter's pages; a row of type 1 is an ad. */
class ChapterDetails {
    var content: List<Content>? = null

    class Content {
        var id: String = ""
        var count: Int = 0
        var position: Int = 0
        var url: String = ""
        var width: Int = 0
        var height: Int = 0
        var type: Int = 0
    }
}
