/*
 * Callbacks through which the reading screen receives a chapter, the chapter before or after it,
 * an action result, an ad-unlock result or a failure.
 */
package com.app.comic.read.contract

import com.jalvator.comic.mvvm.model.bean.ChapterDetails
import com.melvitix.tools.bean.Bean

interface ComicReadView {
    fun showChapterDetails(bean: Bean<ChapterDetails>)
    fun showPrevChapter(bean: Bean<ChapterDetails>)
    fun showNextChapter(bean: Bean<ChapterDetails>)
    fun showResult(bean: Bean<Any>)
    fun showUnlockResult(bean: Bean<Int>)
    fun showError(e: Throwable)
}
