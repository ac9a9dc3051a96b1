/*
 * Turns a tap on a recommended comic's row into navigation to the details screen, passing the
 * banner's id as the "id" extra that the details screen reads when it starts.
 */
package com.app.ui.list.item.listener

import android.view.View
import androidx.core.os.bundleOf
import app.core.ui.util.ActivityNavigator
import com.jalvator.comic.databinding.ItemComicList1Binding
import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.view.activity.ComicDetailsActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.adapter.RecommendListAdapterBNELKNVKL20240403

/** A recommended comic's row: opens the comic's details. */
class RecommendItemClickListener(
    adapter: RecommendListAdapterBNELKNVKL20240403, binding: ItemComicList1Binding,
    private val data: BannerInfo, position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null banner id reaches the details screen as a missing extra, which that screen treats
        // as empty, so it sends no requests.
        ActivityNavigator.startActivity(ComicDetailsActivityOEMMCLEWFN20240403::class.java, bundleOf("id" to data.id))
    }
}
