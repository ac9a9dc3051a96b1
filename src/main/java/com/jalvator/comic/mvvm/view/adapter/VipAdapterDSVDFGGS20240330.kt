/*
 * Binds a list of PayItem pay options into rows, each with a main offer, an optional free block
 * filled from story_ext, struck-through original prices and a select icon. A selections list runs
 * parallel to the items, one Boolean per row, and convert reads it to pick the icon, the subtitle
 * margins and the subtitle color. setData and resetSelection both rebuild that list with every
 * entry false. setData must run before any row is bound, since convert indexes selections by
 * position.
 */
package com.jalvator.comic.mvvm.view.adapter

import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

import com.jalvator.comic.R
import com.jalvator.comic.databinding.ItemVipBinding
import com.jalvator.comic.mvvm.model.bean.PayItem
import com.melvitix.tools.base.BaseRecyclerViewAdapterDSVDFGGS20240330

import unnamed.ItemClickListener

class VipAdapterDSVDFGGS20240330(context: Context):BaseRecyclerViewAdapterDSVDFGGS20240330(context) {
    private var items: List<PayItem>? = null
    private val selections = mutableListOf<Boolean>()
    var selectedPosition = -1
    /**
     * Read on every bind, so a change only shows on rows bound after it or after a data-set
     * refresh.
     */
    var showDeliveryStroke = true // 控制免费项描边的显示

    override fun bindViewBinding(view: View): ViewBinding {
        return ItemVipBinding.bind(view)
    }

    override fun getViewBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ViewBinding {
        return ItemVipBinding.inflate(inflater, parent, attachToRoot)
    }

    /**
     * Clears the choice by refilling selections with one false per current item, then redraws
     * every row; with no items it leaves selections empty.
     */
    fun resetSelection() {
        selectedPosition = -1
        selections.clear()
        items?.forEach { _ -> selections.add(false) }
        notifyDataSetChanged()
    }

    /**
     * Each bind sets every view in both the selected and unselected branch, so a row bound earlier
     * with other data or state keeps none of its old margins, colors or icons.
     */
    override fun convert(viewBinding: ViewBinding, data: Any?, position: Int) {
        (viewBinding as ItemVipBinding).apply {
            val item = data as PayItem
            ivSelect.setImageResource(R.mipmap.ic_select)
            // The free block appears only when story_ext is present; otherwise its views stay
            // hidden and are not filled.
            freeGroup.visibility = if (item.story_ext == null) View.GONE else View.VISIBLE
            item.story_ext?.apply {
                tvFreeTitle.text = this.name
                // Removes every "￥" sign and keeps the rest, so "￥9.9" shows as "9.9".
                tvFreePrice.text = this.price?.replace("￥", "", true)
                // The strikethrough spans from index 0 to the full length, so the whole old price
                // is struck out.
                tvFreeOriginal.text = SpannableString(this.old_price).apply {
                    setSpan(StrikethroughSpan(), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                tvFreeSubTitle.text = this.des
                // Switches the free block's stroke and tag image together: stroke shown with
                // tag_vip_select, or stroke hidden with tag_vip_unselect.
                if (showDeliveryStroke) {
                    bgFreeDeliveryStroke.visibility = View.VISIBLE
                    ivDelivery.setImageResource(R.drawable.tag_vip_select)
                } else {
                    bgFreeDeliveryStroke.visibility = View.GONE
                    ivDelivery.setImageResource(R.drawable.tag_vip_unselect)
                }
            }
            tvSvipSuggestions.text = item.center_info
            svipItemTitle.text = item.title
            tvPrice.text = item.price
            svipItemSubtitle.text = item.sub_title_c

            val priceText = item.sub_title_b
            val spannableString = SpannableString(priceText)
            spannableString.setSpan(StrikethroughSpan(), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            originalPrice.text = spannableString

            // Throws if selections has fewer entries than position + 1, which is why setData fills
            // it first.
            if (selections[position]) {
                ivSelect.setImageResource(R.mipmap.ic_selected)
                val params = svipItemSubtitle.layoutParams as ConstraintLayout.LayoutParams
                // 2dp is converted with the system display metrics, so at density 3.0 it becomes
                // 6px on the left, right and bottom.
                params.setMargins(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt(),
                    0,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt()
                )
                svipItemSubtitle.layoutParams = params
                svipItemSubtitle.setTextColor(context.resources.getColor(R.color.tv_item_svip_selected_subTitle))
            } else {
                ivSelect.setImageResource(R.mipmap.ic_select)
                val params = svipItemSubtitle.layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(0, 0, 0, 0)
                svipItemSubtitle.layoutParams = params
                svipItemSubtitle.setTextColor(context.resources.getColor(R.color.tv_item_svip_subTitle))
            }
            // The three listeners differ only in their first argument, 0, 1 or 2, which tells the
            // select icon and the two buttons apart.
            ivSelect.setOnClickListener(ItemClickListener(0,position, this@VipAdapterDSVDFGGS20240330, this,item))
            btnFirst.setOnClickListener(ItemClickListener(1,position, this@VipAdapterDSVDFGGS20240330, this,item))
            btnSecond.setOnClickListener(ItemClickListener(2,position, this@VipAdapterDSVDFGGS20240330, this,item))
        }
    }

    /**
     * Stores the list for resetSelection and starts it with no row selected, one false per
     * element.
     */
    override fun setData(lists: List<*>) {
        super.setData(lists)
        this.items = lists as List<PayItem>
        selections.clear()
        lists.forEach { _ -> selections.add(false) }
    }
}
