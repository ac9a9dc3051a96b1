package app.base.core.ui.common.adapter.listener

import android.os.Bundle
import android.view.View
import app.core.ui.util.ActivityNavigator
import com.jalvator.comic.databinding.ItemFragmentDownloadBinding
import com.jalvator.comic.mvvm.model.bean.dto.ComicDownloadQueueBean
import com.jalvator.comic.mvvm.view.activity.DownloadListActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.adapter.download.FragmentDownloadAdapterBNELKNVKL20240403
import kotlin.jvm.internal.Ref

/**
 * A downloaded comic's row: in edit mode it checks or unchecks the row and tells the adapter's
 * item click listener; otherwise it opens the comic's downloaded chapters (when any are done).
 */
class DownloadQueueItemClickListener(
    private val adapter: FragmentDownloadAdapterBNELKNVKL20240403,
    private val bean: ComicDownloadQueueBean,
    private val count: Ref.IntRef,
    private val position: Int,
    private val binding: ItemFragmentDownloadBinding
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (adapter.editMode) {
            adapter.checkedList[position] = !adapter.checkedList[position]
            adapter.notifyItemChanged(position)
            adapter.onItemClickListener?.onItemClick(v, binding, bean, position)
        } else if (count.element > 0) {
            ActivityNavigator.startActivity(DownloadListActivityOEMMCLEWFN20240403::class.java,
                Bundle().apply { putString("WORK_ID", bean.workId) })
        }
    }
}
