/*
 * A bar of tab items whose icons, labels and colours come from parallel lists indexed by each
 * Item's index. select repaints every item and then tells the listener, so callers must fill the
 * lists and items before calling it.
 */
package com.jalvator.comic.mvvm.view.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvator.comic.R

/**
 * The main screen's tab bar: one item per tab (icon and label); the selected item shows its
 * selected icon and colour.
 */
class BottomNavigationBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Indexed by Item.index; if a list is null or shorter than the highest index, select throws.
     */
    var resIds: ArrayList<Int>? = null
    var selectedResIds: ArrayList<Int>? = null
    var texts: ArrayList<String>? = null
    var textColor = 0
    var selectedTextColor = 0
    var itemParams: LayoutParams? = null
    var items: ArrayList<Item>? = null
    /**
     * The cast fails when the bar was inflated with a context that is not an Activity.
     */
    val activity get() = context as Activity
    private var onSelectListener: OnSelectListener? = null

    fun setOnSelectListener(listener: OnSelectListener) {
        onSelectListener = listener
    }

    /**
     * Example: for items with index 0 to 3, select(2) paints item 2 with selectedResIds[2] and
     * selectedTextColor and the others with resIds and textColor, then passes item 2's view to the
     * listener. An index out of range paints every item as unselected and calls nobody.
     */
    fun select(index: Int) {
        items?.forEach { item ->
            val selected = item.index == index
            item.itemView.findViewById<ImageView>(R.id.iv_icon)!!.setImageResource((if (selected) selectedResIds else resIds)!![item.index])
            item.itemView.findViewById<TextView>(R.id.tv_text)!!.apply {
                text = texts?.get(item.index)
                setTextColor(if (selected) selectedTextColor else textColor)
            }
        }
        items?.getOrNull(index)?.let { onSelectListener?.onSelect(it.itemView, index) }
    }

    interface OnSelectListener {
        fun onSelect(view: View, position: Int)
    }

    inner class Item(val itemView: View, val index: Int)
}
