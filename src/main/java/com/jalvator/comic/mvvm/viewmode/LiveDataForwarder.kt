/*
 * Forwards each live data value to the owner's view, choosing onChapterDetails, onPrevChapter or
 * onNextChapter for index 0, 1 or 2, and throws for any other index.
 */
package com.jalvator.comic.mvvm.viewmode

import androidx.lifecycle.Observer
import com.melvitix.tools.bean.Bean

class LiveDataForwarder<T>(val index: Int, val owner: ComicReadViewModelImpl) : Observer<T> {
    override fun onChanged(t: T) {
        when(index) {
            0 -> owner.view?.onChapterDetails(t as Bean<Any>)
            1 -> owner.view?.onPrevChapter(t as Bean<Any>)
            2 -> owner.view?.onNextChapter(t as Bean<Any>)
            else -> throw NullPointerException()
        }
    }
}
