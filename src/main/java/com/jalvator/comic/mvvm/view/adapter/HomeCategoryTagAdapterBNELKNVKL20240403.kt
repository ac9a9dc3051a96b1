/*
 * Binds each tag string into tv and marks it selected when its position equals selectedPosition. A
 * selected tag gets the title colour and the rest get tag_text. selectPosition stores the new
 * index and rebinds every row, so the old highlight clears too; taps go through bindItemClick.
 */
package com.jalvator.comic.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ItemHomeCategoryTagBinding
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403

/**
 * One row of filter tags on the category screen; the selected tag is drawn highlighted.
 */
class HomeCategoryTagAdapterBNELKNVKL20240403(context: Context) :
    BaseRecyclerViewAdapterBNELKNVKL20240403<ItemHomeCategoryTagBinding, String>(context, null, 2) {

    @JvmField
    var selectedPosition = 0

    /**
     * An index past the end highlights no row; for example, 5 in a three-tag list.
     */
    fun selectPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
        ItemHomeCategoryTagBinding.inflate(inflater, parent, attachToParent)

    override fun createBinding(itemView: View) = ItemHomeCategoryTagBinding.bind(itemView)

    override fun bindItem(binding: ItemHomeCategoryTagBinding, item: String, position: Int) {
        binding.tv.text = item
        binding.tv.isSelected = position == selectedPosition
        binding.tv.setTextColor(ContextCompat.getColor(context,
            if (position == selectedPosition) R.color.title else R.color.tag_text))
        bindItemClick(binding.root, binding, item, position)
    }
}
