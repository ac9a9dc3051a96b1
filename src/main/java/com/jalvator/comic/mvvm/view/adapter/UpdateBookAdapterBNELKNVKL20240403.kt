/*
 * Coil loads each bean's thumb, showing default_icon until the image arrives, and the text fields
 * are copied straight from the bean. bindItemClick from the base adapter passes each tap on with
 * the bound item and its position.
 */
package com.jalvator.comic.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ItemUpdateBookBinding
import com.jalvator.comic.mvvm.model.bean.HomeUpdateBean
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403

/**
 * The 新作 grid: each comic's cover, title and newest chapter; a tap goes to the item click listener.
 */
class UpdateBookAdapterBNELKNVKL20240403(context: Context) :
    BaseRecyclerViewAdapterBNELKNVKL20240403<ItemUpdateBookBinding, HomeUpdateBean>(context, null, 2) {

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
        ItemUpdateBookBinding.inflate(inflater, parent, attachToParent)

    override fun createBinding(itemView: View) = ItemUpdateBookBinding.bind(itemView)

    override fun bindItem(binding: ItemUpdateBookBinding, item: HomeUpdateBean, position: Int) {
        binding.ivCover.load(item.thumb) { placeholder(R.mipmap.default_icon) }
        binding.tvTitle.text = item.title
        // A null chapter title leaves the text empty.
        binding.tvChapter.text = item.chapterTitle
        // Attached after the views are filled, so each rebind replaces the handler with the
        // current item.
        bindItemClick(binding.root, binding, item, position)
    }
}
