/*
 * Keeps one mixed list and maps each item by class to a view type: header 0, reply 1, anything
 * else 2, each with its own layout. Binding hands the row view to the item itself, and replies
 * also get their position. Items are only ever appended here.
 */
package com.jalvator.comic.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvator.comic.R
import com.melvitix.tools.base.BaseViewHolder
import core.comic.common.mvvm.ui.list.item.CommentHeaderItem
import core.comic.common.mvvm.ui.list.item.EmptyItem
import core.comic.common.mvvm.ui.list.item.ReplyItem

/** A comment's page: its header item, then reply items, or an empty item. */
class ComicCommentDetailsAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    val dataList: MutableList<Any> = ArrayList()

    fun addItem(item: Any) {
        dataList.add(item)
        // Announces only the new last row; for example, adding a fourth item inserts at position
        // 3.
        notifyItemInserted(dataList.size - 1)
    }

    /** Adds the items after the ones shown. */
    fun setItems(items: List<Any>) {
        dataList.addAll(items)
        // Redraws every row, because the appended range is not reported on its own.
        notifyDataSetChanged()
    }

    override fun getItemCount() = dataList.size

    override fun getItemViewType(position: Int) = when (dataList[position]) {
        is CommentHeaderItem -> 0
        is ReplyItem -> 1
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseViewHolder(LayoutInflater.from(context).inflate(
        when (viewType) {
            0 -> R.layout.item_comic_comment_details_header
            1 -> R.layout.item_comic_comment_details_reply
            else -> R.layout.item_comic_comment_details_empty
        }, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // A type 2 item that is not an EmptyItem is left unbound and keeps the empty layout as
        // inflated.
        when (val item = dataList[position]) {
            is CommentHeaderItem -> item.bind(holder.itemView)
            is ReplyItem -> item.bind(holder.itemView, position)
            is EmptyItem -> item.bind(holder.itemView)
        }
    }
}
