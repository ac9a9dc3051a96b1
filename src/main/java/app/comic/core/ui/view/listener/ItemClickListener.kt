/*
 * Unlike the reader's own catalog, which switches chapters in place, this starts a new reader
 * screen with the comic and chapter ids as string extras.
 */
package app.comic.core.ui.view.listener

import android.os.Bundle
import android.view.View
import app.core.ui.util.ActivityNavigator
import com.jalvator.comic.databinding.ItemComicDetailsCatalogBinding
import com.jalvator.comic.mvvm.model.bean.ChapterList
import com.jalvator.comic.mvvm.view.activity.ComicReadActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.adapter.ComicDetailsCatalogAdapterBNELKNVKL20240403

/** A chapter of the details' catalog: marks it and opens it in the reader. */
class ItemClickListener(
    private val adapter: ComicDetailsCatalogAdapterBNELKNVKL20240403,
    private val binding: ItemComicDetailsCatalogBinding,
    private val chapter: ChapterList,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The selection is recorded in the adapter before the reader starts; no redraw is
        // requested here.
        adapter.selectedPosition = position
        // "comicId" is filled from the chapter's work_id, and "chapterId" from its chapter_id.
        ActivityNavigator.startActivity(ComicReadActivityOEMMCLEWFN20240403::class.java,
            Bundle().apply { putString("comicId", chapter.work_id); putString("chapterId", chapter.chapter_id) })
    }
}
