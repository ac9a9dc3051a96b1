/*
 * Keeps checkedStates parallel to the items. setItems and addItems add one false per item and
 * clearItems empties both lists, so one position indexes both. bindItem shows the check image only
 * in edit mode and picks it from the flag. A click either flips the flag and rebinds that row
 * before calling the listener, or opens the comic details with the comic's id under the key id.
 */
package com.jalvator.comic.mvvm.view.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.ui.util.ActivityNavigator
import coil.load
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ItemShelfCollectionBinding
import com.jalvator.comic.mvvm.model.bean.Comic
import com.jalvator.comic.mvvm.view.activity.ComicDetailsActivityOEMMCLEWFN20240403
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403

/**
 * The followed comics, three to a row. Outside edit mode a tap opens the comic; in edit mode it
 * checks or unchecks the comic and then tells the item click listener.
 */
class ShelfCollectionAdapterBNELKNVKL20240403(context: Context) :
    BaseRecyclerViewAdapterBNELKNVKL20240403<ItemShelfCollectionBinding, Comic>(context, null, 2) {
    /** One flag per item, by position. */
    @JvmField
    val checkedStates: MutableList<Boolean> = ArrayList()

    /**
     * Assigning it rebinds nothing, so rows keep the old mode until they are rebound.
     */
    @JvmField
    var editMode = false

    override fun setItems(items: List<Comic>) {
        // The base list is set before the flags are rebuilt; a list of 3 comics yields [false,
        // false, false].
        super.setItems(items)
        checkedStates.clear()
        items.forEach { checkedStates.add(false) }
    }

    override fun addItems(items: List<Comic>) {
        // New flags go in before the base adds the rows, so binding a new row finds its flag.
        items.forEach { checkedStates.add(false) }
        super.addItems(items)
    }

    override fun clearItems() {
        checkedStates.clear()
        super.clearItems()
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
        ItemShelfCollectionBinding.inflate(inflater, parent, attachToParent)

    override fun createBinding(itemView: View) = ItemShelfCollectionBinding.bind(itemView)

    override fun bindItem(binding: ItemShelfCollectionBinding, item: Comic, position: Int) {
        binding.tvTitle.text = item.title
        binding.ivCover.load(item.vThumb) { placeholder(R.mipmap.placeholder_cover) }
        binding.ivCheck.visibility = if (editMode) View.VISIBLE else View.GONE
        // Reads the flag by position, so checkedStates must be at least as long as the list.
        binding.ivCheck.setImageResource(if (checkedStates[position]) R.mipmap.ic_check_selected else R.mipmap.ic_check_normal)
        binding.root.setOnClickListener {
            if (editMode) {
                // Uses the position captured at bind time: a tap on row 2 flips checkedStates[2]
                // and rebinds only that row.
                checkedStates[position] = !checkedStates[position]
                notifyItemChanged(position)
                onItemClickListener?.onItemClick(it, binding, item, position)
            } else {
                ActivityNavigator.startActivity(ComicDetailsActivityOEMMCLEWFN20240403::class.java, Bundle().apply { putString("id", item.id) })
            }
        }
    }
}
