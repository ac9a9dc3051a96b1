package com.jalvator.comic.mvvm.view.adapter

import android.annotation.SuppressLint
import android.app.Activity
import com.melvitix.tools.base.BaseRichRecyclerViewAdapter

/** The VIP tab's sections: one row per recommend holder (homeviewholder). */
class HomeRecommendAdapter(activity: Activity) : BaseRichRecyclerViewAdapter(activity) {
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<Any>) {
        updateHolders(items.map { it as RichHolder })
        notifyDataSetChanged()
    }
}
