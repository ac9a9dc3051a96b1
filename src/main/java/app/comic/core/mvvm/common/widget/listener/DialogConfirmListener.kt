/*
 * Runs the confirmed delete for the download page, then brings the fragment's list, edit mode,
 * check-all box, delete button and selection listener in line with what is left.
 */
package app.comic.core.mvvm.common.widget.listener

import android.content.Context
import android.view.View
import app.tools.core.dialog.SexDialog
import com.jalvator.comic.R
import com.jalvator.comic.mvvm.view.fragment.download.DownloadFragmentBDEEVSDF20240403
import com.reader.comic.ui.view.utils.ToastUtil
import shared.comic.module.data.db.DatabaseHolder

/** Deletes the checked downloaded comics from the download table, then reloads the page. */
class DialogConfirmListener(
    private val context: Context,
    private val dialog: SexDialog,
    private val fragment: DownloadFragmentBDEEVSDF20240403
) : View.OnClickListener {
    override fun onClick(v: View) {
        val adapter = fragment.adapter
        val dao = DatabaseHolder.daoSession?.comicDownloadQueueBeanDao
        // Rows are matched to checkedList by index, so both lists must have the same order and
        // length; with no DAO, nothing is deleted.
        adapter.items.forEachIndexed { i, queue -> if (adapter.checkedList[i]) dao?.delete(queue as com.jalvator.comic.mvvm.model.bean.dto.ComicDownloadQueueBean) }
        dialog.dismiss()
        ToastUtil.show(context, context.getString(R.string.delete_succeed))
        fragment.loadDownloadQueue()
        // This is read after the reload: with no rows left, edit mode is switched off.
        if (adapter.itemCount == 0) fragment.setEditMode(false)
        fragment.updateCheckAll()
        fragment.updateDeleteButton()
        fragment.selectionListener?.onDataChanged()
    }
}
