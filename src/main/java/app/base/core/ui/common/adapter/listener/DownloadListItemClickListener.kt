/*
 * Opens the offline reader for a downloaded chapter: the whole DownloadComicBean is turned into
 * JSON and passed as the "DATA" extra, so the reader has to parse that same shape back.
 */
package app.base.core.ui.common.adapter.listener

import android.os.Bundle
import android.view.View
import app.core.ui.util.ActivityNavigator
import app.core.ui.util.GsonUtils
import com.jalvator.comic.mvvm.model.bean.dto.convert.DownloadComicBean
import com.jalvator.comic.mvvm.view.activity.DownloadComicReadActivityOEMMCLEWFN20240403

/** A downloaded chapter's row: opens it in the offline reader. */
class DownloadListItemClickListener(private val bean: DownloadComicBean) : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityNavigator.startActivity(DownloadComicReadActivityOEMMCLEWFN20240403::class.java,
            Bundle().apply { putString("DATA", GsonUtils.toJson(bean)) })
    }
}
