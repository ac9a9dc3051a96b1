/*
 * Binds PayItem records into item_vip rows and keeps at most one row selected. setItems and reset
 * rebuild selectedFlags as one false per item. select moves the single true flag and notifies only
 * the rows that change. bindItem reads selectedFlags[position] and selectedPosition to choose each
 * row's background, subtitle style and free-group visibility, and takes the shown price from
 * UserSession.info and the item. Each bind also creates three SVipClickListener instances that
 * receive this adapter, so click handling can reach its selection state.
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
import app.base.common.session.UserSession
import unnamed.SVipClickListener

class SVipAdapterBNELKNVKL20240403 constructor(context: Context) :
    BaseRecyclerViewAdapterBNELKNVKL20240403<ItemVipBinding, PayItem>(context, null, 2) {
    /**
     * The list last passed to setItems; reset rebuilds the flags from it, so a reset before any
     * setItems call leaves selectedFlags empty.
     */
    var itemList: List<PayItem>? = null
    /**
     * One flag per item, indexed by adapter position; bindItem reads selectedFlags[position], so
     * its size must match the bound list, which setItems and reset both keep.
     */
    val selectedFlags: MutableList<Boolean> = ArrayList<Boolean>()
    /**
     * -1 means no row is selected; while it is -1, bindItem hides every free group.
     */
    var selectedPosition: Int = -1
    @JvmField
    var itemBinding: ItemVipBinding? = null
    /**
     * Like itemBinding, this is the PayItem of the most recently bound row.
     */
    var currentItem : PayItem? = null
    @JvmField
    var animCount : Int = 0
    /**
     * Read only inside bindItem, so a change shows on a row only when that row next rebinds.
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
     * Drops the selection: the flags become all false again, and the full rebind also hides every
     * free group, because selectedPosition is back to -1.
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

    fun select(i: Int){
        // Does nothing when i is already selected or not below itemCount. The old row is cleared
        // before the new one is set, so only those two rows rebind; the first selection rebinds
        // every row, whose free group shows only once a row is selected.
        if(i<itemCount && i != selectedPosition) {
            //取消旧的
            if(selectedPosition>=0){
                selectedFlags[selectedPosition] = false
                notifyItemChanged(selectedPosition)
            } else notifyItemRangeChanged(0, itemCount)
            //选中新的
            selectedFlags[i] = true
            selectedPosition = i
            notifyItemChanged(i)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): ItemVipBinding {
        // Inflating with attachToRoot false returns the row view itself rather than the parent, so
        // the binding wraps the row; the parent gets the view only when asked.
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
        itemBinding = binding
        currentItem = data
        binding.itemBackground.setImageResource(R.drawable.payment_btn_selected)
        // Example: before the first select call, selectedPosition is -1, so even items with
        // story_ext show no free group.
        binding.freeGroup.visibility =  if(data.story_ext != null
            && selectedPosition != -1) View.VISIBLE else View.GONE
        data.story_ext?.let { bt->
            binding.tvFreeTitle.text = bt.name
            // Strips the yuan sign, so "￥19.9" becomes "19.9"; a null price leaves the text null.
            binding.tvFreePrice.text = bt.price?.replace("￥","",true)
            val spanStr = SpannableString(bt.old_price);
            spanStr.setSpan(StrikethroughSpan(),0,spanStr.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            binding.tvFreeOriginal.text =spanStr   //显示原价
            binding.tvFreeSubTitle.text = bt.des
            binding.bgFreeDeliveryStroke.visibility = if(showDeliveryStroke) View.VISIBLE else View.GONE
        }
        when{   //   判断是否显示建议文案 & 折扣价
            // The coupon price applies only when the session's preOfferCoupon is exactly true and
            // discountedPrice is non-empty; a null session or null flag falls through to the list
            // price.
            UserSession.info?.preOfferCoupon == true && !data.discountedPrice.isNullOrEmpty() -> {   //   折扣了
                binding.tvSvipSuggestions.visibility = View.GONE
                binding.tvPrice.text = data.discountedPrice.toString()
            }
            else -> {  // 没有折扣使用 原价
                binding.tvSvipSuggestions.visibility = View.VISIBLE
                binding.tvPrice.text = data.price.toString()
            }
        }
        binding.tvSvipSuggestions.text = data.center_info
        binding.svipItemTitle.text = data.title
        binding.svipItemSubtitle.text = data.sub_title_c
        var tv = SpannableString(data.sub_title_b);
        tv.setSpan(StrikethroughSpan(),0,tv.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.originalPrice.text = tv //   data.sub_title_b    原价
        // Both branches set the background, the margins and the text color, because a recycled row
        // may still carry the other row's state.
        if (selectedFlags[position]) {
            binding.itemBackground.setImageResource(R.drawable.payment_btn_selectable)
            val reMeasureLayout = binding.svipItemSubtitle.layoutParams as ConstraintLayout.LayoutParams

            // Start, end and bottom margins of 2dp are converted with system display metrics; at
            // density 3.0 each is 6px, and at 2.75 the 5.5 truncates to 5.
            reMeasureLayout.setMargins(
               TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2f,
                    Resources.getSystem().displayMetrics
                ).toInt(),0,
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
            binding.itemBackground.setImageResource(R.drawable.payment_btn_selected)
            val reMeasureLayout = binding.svipItemSubtitle.layoutParams as ConstraintLayout.LayoutParams
            reMeasureLayout.setMargins(0,0,0,0)
            binding.svipItemSubtitle.layoutParams = reMeasureLayout
            binding.svipItemSubtitle.setTextColor(context.resources.getColor(R.color.item_vu_text_dark))
        }
        // Listeners are recreated on every bind, so their captured position and data follow the
        // row's latest binding; only the first argument, 0, 1 or 2, differs between the three.
        binding.itemBackground.setOnClickListener(SVipClickListener(0,position,this, binding,data))
        binding.itemClickArea.setOnClickListener(SVipClickListener(1,position,this,binding,data))
        binding.freeClickArea.setOnClickListener(SVipClickListener(2,position,this,binding,data) )
    }

}
