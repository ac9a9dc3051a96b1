/*
 * The chapter's download status is read from the database afresh on each tap, and the adapter
 * holds the selection, which is toggled, redrawn and then reported to its item click listener.
 */
package app.base.core.ui.common.adapter.listener

import android.view.View
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ItemDownloadComicListBinding
import com.jalvator.comic.mvvm.model.bean.ChapterList
import com.jalvator.comic.mvvm.view.adapter.download.DownloadComicListAdapterBNELKNVKL20240403
import com.reader.comic.ui.view.utils.ToastUtil
import shared.comic.module.data.db.DatabaseHolder

/**
 * A chapter's download icon in the chapter picker: a chapter not downloaded yet (or failed) is
 * picked or unpicked for downloading; one queued or done says so.
 */
class DownloadStateClickListener(
    private val adapter: DownloadComicListAdapterBNELKNVKL20240403,
    private val binding: ItemDownloadComicListBinding,
    private val chapter: ChapterList,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A missing session, a missing queue row for the work, or no entry for the chapter all
        // give a null status.
        val status = DatabaseHolder.daoSession?.comicDownloadQueueBeanDao?.load(chapter.work_id)
            ?.downloadComics?.firstOrNull { it.chapter_id == chapter.chapter_id }?.status
        when (status) {
            null, 4 -> {
                adapter.selectedStates[position] = !adapter.selectedStates[position]
                adapter.selectedPosition = position
                adapter.notifyItemChanged(position)
                adapter.onItemClickListener?.onItemClick(v, binding, chapter, position)
            }
            // Status 5 shows read_download_tips; every other value apart from null and 4 shows
            // download_queued.
            5 -> ToastUtil.show(v.context, v.context.getString(R.string.read_download_tips))
            else -> ToastUtil.show(v.context, v.context.getString(R.string.download_queued))
        }
    }
}
