/*
 * Opens a banner's comic details screen, passing the banner's id as the "id" extra.
 */
package app.core.core.core.core.util

import android.os.Bundle
import app.core.ui.util.ActivityNavigator
import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.view.activity.ComicDetailsActivityOEMMCLEWFN20240403

/** Opens what a banner shows: its comic's details page. */
object BannerJumper {
    /**
     * Lets Java call BannerJumper.jump without going through INSTANCE.
     */
    @JvmStatic
    fun jump(bannerInfo: BannerInfo) {
        // A banner with no id opens nothing.
        val id = bannerInfo.id ?: return
        ActivityNavigator.startActivity(ComicDetailsActivityOEMMCLEWFN20240403::class.java, Bundle().apply {
            putString("id", id)
        })
    }
}
