/*
 * Opens the details screen for a hot-search entry, passing the entry's id as the "id" extra.
 */
package com.app.ui.list.item.listener

import android.view.View
import androidx.core.os.bundleOf
import app.core.ui.util.ActivityNavigator
import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.view.activity.ComicDetailsActivityOEMMCLEWFN20240403

/** A hot-search entry: opens the comic's details. */
class SearchHotItemClickListener(private val info: BannerInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null id here leaves the details screen with nothing to load.
        ActivityNavigator.startActivity(ComicDetailsActivityOEMMCLEWFN20240403::class.java, bundleOf("id" to info.id))
    }
}
