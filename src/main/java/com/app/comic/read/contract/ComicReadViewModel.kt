/*
 * Requests of the reading screen: a chapter, the chapter after or before one, and unlocking a
 * chapter by watching an ad.
 */
package com.app.comic.read.contract

interface ComicReadViewModel {
    fun getChapterDetails(workId: String, chapterId: String)
    fun getNext(workId: String, chapterId: String)
    fun getPrev(workId: String, chapterId: String)
    fun watchAdUnlockChapter(chapterId: String, i: Int)
}
