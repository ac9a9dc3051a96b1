package com.jalvator.comic.mvvm.model.bean

/** A comic category the category screen filters by. */
class Category {
    var id: Int = 0
    var name: String? = null
}
