/*
 * Requests behind the comic details screen, keyed by work and chapter id.
 */
package lib.app.comic.mvvm.contract

interface ComicDetailsContract {
    fun getComicDetails(work_id: String)
    fun getChapterList(work_id: String)
    fun getComicDownload(count: Int)
    fun getChapterDetails(work_id: String, chapter_id: String)
}
