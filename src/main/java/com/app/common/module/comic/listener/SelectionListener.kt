package com.app.common.module.comic.listener

/** What a bookshelf page tells the bookshelf: its list or its selection changed. */
interface SelectionListener {
    fun onDataChanged()
    fun onSelectionChanged()
}
