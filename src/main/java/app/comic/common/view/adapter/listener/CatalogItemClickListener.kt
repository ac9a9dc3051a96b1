/*
 * Switches chapters inside the open reader, which it reaches through the adapter's context,
 * instead of starting a new screen.
 */
package app.comic.common.view.adapter.listener

import android.view.View
import com.jalvator.comic.databinding.ItemViewCatalogBinding
import com.jalvator.comic.mvvm.model.bean.ChapterList
import com.jalvator.comic.mvvm.view.activity.ComicReadActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.adapter.CatalogViewAdapterBNELKNVKL20240403

/** A tap on a chapter of the reader's catalog reads it from its first page. */
class CatalogItemClickListener(
    private val adapter: CatalogViewAdapterBNELKNVKL20240403,
    private val binding: ItemViewCatalogBinding,
    private val chapter: ChapterList,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The adapter's context must be the reader activity; any other context makes this cast
        // throw ClassCastException.
        val activity = adapter.context as ComicReadActivityOEMMCLEWFN20240403
        // The catalog panel is hidden first so it does not stay over the chosen chapter.
        activity.binding.llCatalog.visibility = View.GONE
        activity.loadChapter(position, 0)
    }
}
