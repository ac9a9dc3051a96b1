package com.jalvator.comic.mvvm.model.bean

/** One page of a list of comics. */
class Page {
    var list: List<Comic> = emptyList()
}
