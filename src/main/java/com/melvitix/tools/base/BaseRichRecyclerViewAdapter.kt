package com.melvitix.tools.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose rows are holders that make and fill their own views ([RichHolder]); each row has
 * its own view type, so a holder always gets back the view it made.
 */
abstract class BaseRichRecyclerViewAdapter(val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    val holders: MutableList<RichHolder> = ArrayList()

    fun updateHolders(list: List<RichHolder>) {
        holders.clear()
        holders.addAll(list)
    }

    override fun getItemCount() = holders.size

    override fun getItemViewType(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(holders[viewType].createView(context, parent))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holders[position].bind(holder.itemView)
    }

    /** A row of a [BaseRichRecyclerViewAdapter]: its view and what it shows. */
    abstract class RichHolder {
        abstract fun createView(context: Context, parent: ViewGroup): View

        abstract fun bind(view: View)
    }
}
