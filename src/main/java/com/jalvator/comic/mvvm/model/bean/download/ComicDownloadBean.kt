package com.jalvator.comic.mvvm.model.bean.download

/** A download request granted by the server: the chapters asked for now, and the user's total. */
class ComicDownloadBean {
    var count: Int = 0
    var total: Int = 0
}
