package com.jalvator.comic.mvvm.model.bean.download

/** A download request granted by the server: the chapters asked for. */
class ComicDownloadBean {
    var count: Int = 0
}
