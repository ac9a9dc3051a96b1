/*
 * OpenBookView listener that starts the comic reading activity when the book-open callback fires.
 * It passes the Bundle from the ComicReadParams given at construction.
 */
package com.jalvator.comic.mvvm.view.activity

import com.jalvator.comic.mvvm.view.widget.OpenBookView
import app.comic.module.read.params.ComicReadParams
import app.core.ui.util.ActivityNavigator

class OpenComicReadListener(private val openComicRead: ComicReadParams) :
    OpenBookView.OnOpenListener {
    override fun onOpenBook() {
        ActivityNavigator.startActivity(
            ComicReadActivityOEMMCLEWFN20240403::class.java,
            openComicRead.bundle
        )
    }
}
