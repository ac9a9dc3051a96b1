/*
 * Result callbacks of the comic details screen; every method has an empty default body, so an
 * implementer overrides only the results it shows.
 */
package lib.app.comic.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.ChapterDetails
import com.jalvator.comic.mvvm.model.bean.Comic
import com.jalvator.comic.mvvm.model.bean.download.ComicDownloadBean
import com.melvitix.tools.bean.Bean

interface ComicDetailsView {
    fun showComicDetails(bean: Bean<Comic>) {}
    fun showChapterList(bean: Bean<String>) {}
    fun showComicDownload(bean: Bean<ComicDownloadBean>) {}
    fun showChapterDetails(bean: Bean<ChapterDetails>) {}
    fun showError(e: Throwable) {}
}
