/*
 * Pairs the items with checkedStates like the followed list, but only setItems rebuilds the flags.
 * Each row shows the title, the read_to string filled with the chapter title (empty when null),
 * the cover with a placeholder, and the check mark in edit mode. A tap flips the flag only in edit
 * mode, while the listener hears every tap in either mode.
 */
package com.jalvator.comic.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ItemShelfHistoryBinding
import com.jalvator.comic.mvvm.model.bean.dto.DtoComicHistory
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403

/** The comics read lately, newest first, with the last chapter read; a check box in edit mode. */
class ShelfHistoryAdapterBNELKNVKL20240403(context: Context) :
    BaseRecyclerViewAdapterBNELKNVKL20240403<ItemShelfHistoryBinding, DtoComicHistory>(context, null, 2) {
    @JvmField
    val checkedStates: MutableList<Boolean> = ArrayList()

    @JvmField
    var editMode = false

    /**
     * Flags are rebuilt after the base list is set, one false per history entry.
     */
    override fun setItems(items: List<DtoComicHistory>) {
        super.setItems(items)
        checkedStates.clear()
        items.forEach { checkedStates.add(false) }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
        ItemShelfHistoryBinding.inflate(inflater, parent, attachToParent)

    override fun createBinding(itemView: View) = ItemShelfHistoryBinding.bind(itemView)

    override fun bindItem(binding: ItemShelfHistoryBinding, item: DtoComicHistory, position: Int) {
        binding.tvTitle.text = item.comicTitle
        binding.tvChapter.text = context.getString(R.string.history_read_to, item.chapterTitle ?: "")
        binding.ivCover.load(item.thumb) { placeholder(R.mipmap.placeholder_cover) }
        binding.ivCheck.visibility = if (editMode) View.VISIBLE else View.GONE
        // Reads the flag by position, so each bound row needs a matching entry in checkedStates.
        binding.ivCheck.setImageResource(if (checkedStates[position]) R.mipmap.ic_check_selected else R.mipmap.ic_check_normal)
        binding.root.setOnClickListener {
            if (editMode) {
                checkedStates[position] = !checkedStates[position]
                notifyItemChanged(position)
            }
            // This row opens nothing by itself; the listener decides what a tap does, in or out of
            // edit mode.
            onItemClickListener?.onItemClick(it, binding, item, position)
        }
    }
}
