/*
 * Opens the details screen for a search result, passing Comic.id as the "id" extra.
 */
package com.app.ui.list.item.listener

import android.view.View
import androidx.core.os.bundleOf
import app.core.ui.util.ActivityNavigator
import com.jalvator.comic.databinding.ItemSearchComicBinding
import com.jalvator.comic.mvvm.model.bean.Comic
import com.jalvator.comic.mvvm.view.activity.ComicDetailsActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.adapter.SearchComicAdapterBNELKNVKL20240403

/** A search result: opens the comic's details. */
class SearchComicItemClickListener(
    adapter: SearchComicAdapterBNELKNVKL20240403, binding: ItemSearchComicBinding,
    private val comic: Comic, position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Comic.id defaults to an empty string, and the details screen skips every request when
        // the id it receives is empty.
        ActivityNavigator.startActivity(ComicDetailsActivityOEMMCLEWFN20240403::class.java, bundleOf("id" to comic.id))
    }
}
