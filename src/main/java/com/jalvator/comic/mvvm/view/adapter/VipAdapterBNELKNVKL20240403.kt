/*
 * Binds PayItem records into item_vip rows with the big-VIP backgrounds, highlighting rows whose
 * selectedFlags entry is true. setItems and reset size selectedFlags to one false per item. This
 * class never sets a flag to true itself, so selection must be changed from outside through its
 * public fields. Each bind hands this adapter, the binding and the item to three VipClickListener
 * instances. Unlike SVipAdapterBNELKNVKL20240403, the free group here depends only on story_ext,
 * and the price is always data.price.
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
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ItemVipBinding
import com.jalvator.comic.mvvm.model.bean.PayItem
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403
import unnamed.VipClickListener

class VipAdapterBNELKNVKL20240403 constructor(context: Context) :
    BaseRecyclerViewAdapterBNELKNVKL20240403<ItemVipBinding, PayItem>(context, null, 2) {
    /**
     * The list last given to setItems; reset rebuilds the flags from it, so before any setItems
     * call reset leaves the flags empty.
     */
    var itemList: List<PayItem>? = null
    /**
     * Indexed by adapter position in bindItem, so its size must equal the bound list's size.
     */
    val selectedFlags: MutableList<Boolean> = ArrayList<Boolean>()
    /**
     * bindItem never reads it; row styling depends only on selectedFlags.
     */
    var selectedPosition: Int = -1
    /**
     * Chooses both the stroke visibility and the icon variant for rows with story_ext, and is
     * applied only when a row rebinds.
     */
    var showDeliveryStroke : Boolean = true

    override fun createBinding(view: View): ItemVipBinding {
        return ItemVipBinding.bind(view)
    }

    override fun setItems(lists: List<PayItem>) {
        super.setItems(lists)
        this.itemList = lists
        selectedFlags.clear()
        for (item in lists){
            selectedFlags.add(false)
        }
    }

    /**
     * Clears every flag and rebinds all rows.
     */
    fun reset(){
        this.selectedPosition = -1
        selectedFlags.clear()
        itemList?.let { list ->
            for (item in list){
                selectedFlags.add(false)
            }
        }
        notifyDataSetChanged()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): ItemVipBinding {
        // Inflating unattached returns the row view, not the parent, so the binding wraps the row;
        // the view is added to the parent only when attachToRoot asks for it.
        val view = inflater.inflate(R.layout.item_vip, parent, false)
        if (attachToRoot) {
            parent.addView(view)
        }
        return ItemVipBinding.bind(view)
    }

    override fun bindItem(
        binding: ItemVipBinding,
        data: PayItem,
        position: Int
    ) {
        binding.itemBackground.setImageResource(R.drawable.item_big_vip_vu_bg)
        // Visible for every item with story_ext, whether or not any row is selected.
        binding.freeGroup.visibility = if(data.story_ext != null ) {
            View.VISIBLE
        }else{
            View.GONE
        }
        data.story_ext?.let { bt->
            binding.tvFreeTitle.text = bt.name
            // Strips the yuan sign, so "￥9.9" becomes "9.9"; a null price stays null.
            binding.tvFreePrice.text = bt.price?.replace("￥","",true)
            val spanStr = SpannableString(bt.old_price);
            // The strikethrough covers the whole old price, from 0 to its length.
            spanStr.setSpan(StrikethroughSpan(),0,spanStr.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            binding.tvFreeOriginal.text =spanStr   //显示原价
            binding.tvFreeSubTitle.text = bt.des
            if(showDeliveryStroke){
                binding.bgFreeDeliveryStroke.visibility = View.VISIBLE
                binding.freeDeliveryIcon.setImageResource(R.drawable.vip_ad_bottom_left_icon_full)
            }else{
                binding.bgFreeDeliveryStroke.visibility = View.GONE
                binding.freeDeliveryIcon.setImageResource(R.drawable.vip_ad_bottom_left_icon)
            }
        }
        binding.tvSvipSuggestions.text = data.center_info
        binding.svipItemTitle.text = data.title
        // Always the list price; no coupon or session check is made here.
        binding.tvPrice.text = data.price
        binding.svipItemSubtitle.text = data.sub_title_c
        var tv = SpannableString(data.sub_title_b);
        tv.setSpan(StrikethroughSpan(),0,tv.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.originalPrice.text = tv //   data.sub_title_b    原价
        // Both branches reset the background, the margins and the color, so a recycled row never
        // keeps the selected look of a row it showed before.
        if (selectedFlags[position]) {
            binding.itemBackground.setImageResource(R.drawable.item_big_vip_vu_bg_selected)
            val reMeasureLayout = binding.svipItemSubtitle.layoutParams as ConstraintLayout.LayoutParams
            // Three 2dp margins are converted through system metrics; at density 2.0 each becomes
            // 4px.
            reMeasureLayout.setMargins(
               TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2f,
                    Resources.getSystem().displayMetrics
                ).toInt(),
                0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2f,
                    Resources.getSystem().displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2f,
                    Resources.getSystem().displayMetrics
                ).toInt(),
            )
            binding.svipItemSubtitle.layoutParams = reMeasureLayout
            binding.svipItemSubtitle.setTextColor(context.resources.getColor(R.color.red))
        }else{
            binding.itemBackground.setImageResource(R.drawable.item_big_vip_vu_bg)
            val reMeasureLayout = binding.svipItemSubtitle.layoutParams as ConstraintLayout.LayoutParams
            reMeasureLayout.setMargins(0,0,0,0)
            binding.svipItemSubtitle.layoutParams = reMeasureLayout
            binding.svipItemSubtitle.setTextColor(context.resources.getColor(R.color.item_vu_text_dark))
        }
        // Recreated on every bind so the captured position and data stay current; the three
        // listeners differ only in the first argument, 0, 1 or 2.
        binding.itemBackground.setOnClickListener(VipClickListener(0,position,this, binding,data))
        binding.itemClickArea.setOnClickListener(VipClickListener(1,position,this,binding,data))
        binding.freeClickArea.setOnClickListener(VipClickListener(2,position,this,binding,data) )
    }

}
