/*
 * Shows the reading-history rows whose uid is the current user's or empty, newest update first,
 * and lets edit mode check and delete them. loadHistory is the single refresh path: onResume,
 * deletion and some bus events all call it. It leaves edit mode when the list empties, redraws the
 * bottom bar and notifies selectionListener. The adapter's checkedStates, indexed like its items,
 * is the selection state that setEditMode, onClick and updateBottomBar all read and write.
 */
package com.jalvator.comic.mvvm.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.common.session.UserSession
import app.core.ui.util.ActivityNavigator
import app.tools.base.event.Event
import com.app.common.module.comic.listener.SelectionListener
import com.jalvator.comic.R
import com.jalvator.comic.app.App
import com.jalvator.comic.databinding.FragmentShelfHistoryBinding
import com.jalvator.comic.mvvm.model.bean.dto.DtoComicHistory
import com.jalvator.comic.mvvm.model.bean.dto.DtoComicHistoryDao
import com.jalvator.comic.mvvm.view.activity.ComicReadActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.adapter.ShelfHistoryAdapterBNELKNVKL20240403
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403
import com.reader.comic.ui.view.utils.ToastUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import shared.comic.module.data.db.DatabaseHolder

/**
 * Bookshelf page "历史": the comics read by this user (or without a user), newest first, from the
 * reading history table. A tap goes on reading at the last chapter; edit mode deletes entries.
 */
class ShelfHistoryFragmentBDEEVSDF20240403 : BaseFragmentBDEEVSDF20240403<FragmentShelfHistoryBinding>() {
    /**
     * Told onDataChanged after each reload and onSelectionChanged after each bottom-bar redraw;
     * when null, nobody is told.
     */
    var selectionListener: SelectionListener? = null
    /** Made before the page is attached: the bookshelf asks for its item count at once. */
    val adapter by lazy { ShelfHistoryAdapterBNELKNVKL20240403(App.contextGlobal) }

    override fun getBindingInflater(): (LayoutInflater) -> FragmentShelfHistoryBinding = FragmentShelfHistoryBinding::inflate

    override fun initView() {
        binding.rv.layoutManager = LinearLayoutManager(context)
        binding.rv.adapter = adapter
        binding.rv.itemAnimator = null
    }

    override fun initData() {
        // In edit mode a tap only redraws the bottom bar from checkedStates; otherwise it opens
        // the reader at the entry's comicId and chapterId.
        adapter.onItemClickListener = BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener { _, _, item, _ ->
            if (adapter.editMode) {
                updateBottomBar()
            } else {
                ActivityNavigator.startActivity(ComicReadActivityOEMMCLEWFN20240403::class.java,
                    Bundle().apply { putString("comicId", item.comicId); putString("chapterId", item.chapterId) })
            }
        }
        // Both bars go to onClick below, which tells them apart by view id.
        binding.llCheckAll.setOnClickListener(this)
        binding.llDelete.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        loadHistory()
    }

    fun loadHistory() {
        // Any failure in the query, including a null daoSession that !! turns into an exception,
        // yields an empty list, so the page shows its empty text instead of crashing.
        val list: List<DtoComicHistory> = try {
            val builder = DatabaseHolder.daoSession!!.dtoComicHistoryDao.queryBuilder()
            // Keeps rows of the signed-in uid plus rows saved with an empty uid, that is, read
            // without a user.
            builder.whereOr(DtoComicHistoryDao.Properties.Uid.eq(UserSession.uid), DtoComicHistoryDao.Properties.Uid.eq(""))
            builder.orderDesc(DtoComicHistoryDao.Properties.UpdateTime).list()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
        adapter.setItems(list)
        binding.tvNull.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        // Leaving edit mode when nothing remains hides the bottom bar and clears the flags through
        // setEditMode.
        if (list.isEmpty() && adapter.editMode) setEditMode(false)
        updateBottomBar()
        selectionListener?.onDataChanged()
    }

    /**
     * Turning edit mode off clears every checked flag, so entering it again starts with nothing
     * selected; the full notify lets every row redraw for the new mode.
     */
    fun setEditMode(editMode: Boolean) {
        adapter.editMode = editMode
        if (!editMode) adapter.checkedStates.fill(false)
        binding.llBottom.visibility = if (editMode) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
        updateBottomBar()
    }

    private fun updateBottomBar() {
        // all{} is true on an empty list, so the isNotEmpty check keeps the label at "select all"
        // when there is no history.
        val all = adapter.checkedStates.isNotEmpty() && adapter.checkedStates.all { it }
        binding.tvCheckAll.setText(if (all) R.string.unselect_all else R.string.select_all)
        binding.ivCheckAll.setImageResource(if (all) R.mipmap.ic_check_all_on else R.mipmap.ic_check_all_off)
        val any = adapter.checkedStates.any { it }
        binding.tvDelete.setTextColor(ContextCompat.getColor(requireContext(), if (any) R.color.delete_enabled else R.color.text_gray_disabled))
        binding.ivDelete.setImageResource(if (any) R.mipmap.ic_delete_on else R.mipmap.ic_delete_off)
        selectionListener?.onSelectionChanged()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_check_all -> {
                // Example: flags [true, false] give check = true and every flag becomes true;
                // [true, true] give false and every flag is cleared, so the button toggles between
                // all and none.
                val check = !adapter.checkedStates.all { it }
                adapter.checkedStates.fill(check)
                adapter.notifyDataSetChanged()
                updateBottomBar()
            }
            R.id.ll_delete -> if (adapter.checkedStates.any { it }) {
                val dao = DatabaseHolder.daoSession?.dtoComicHistoryDao
                // Deletes by position, so checkedStates must line up with items index for index.
                adapter.items.filterIndexed { i, _ -> adapter.checkedStates[i] }.forEach { dao?.delete(it) }
                ToastUtil.show(getString(R.string.delete_succeed))
                loadHistory()
            }
        }
    }

    /**
     * MAIN thread mode lets loadHistory touch views even when the event is posted from another
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: Event<Any>) {
        // login, logout and clearing the cache change which history is shown
        if (event.code == 103 || event.code == 107 || event.code == 113) loadHistory()
    }
}
