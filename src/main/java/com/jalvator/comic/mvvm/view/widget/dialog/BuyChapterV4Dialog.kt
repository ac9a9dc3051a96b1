/*
 * Bound to the reader activity and driven by its view models. init asks payViewModel for pay items
 * of type 1, and the plans reach the dialog only through setPlans. Pay creates an order for the
 * selected plan. The coupon bar hands this dialog, index and chapter to CouponVoucherAction with
 * the session's voucher. The coupon guide starts hidden, and its icon calls receiveVoucher(1).
 */
package com.jalvator.comic.mvvm.view.widget.dialog

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.common.session.UserSession
import com.jalvator.comic.R
import com.jalvator.comic.databinding.DialogBuyChapterV4Binding
import com.jalvator.comic.mvvm.model.bean.ChapterList
import com.jalvator.comic.mvvm.model.bean.PayItem
import com.jalvator.comic.mvvm.model.bean.VipPrivilege
import com.jalvator.comic.mvvm.view.activity.ComicReadActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.CouponVoucherAction
import com.jalvator.comic.mvvm.view.adapter.ReadVipPrivilegeAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.view.adapter.ReadVipV3AdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.view.widget.FloatCouponView

/**
 * Buying the way into a locked chapter: the VIP plans to pay for, what VIP gives, and the coupon
 * bar; a user who never used a coupon is first shown the coupon guide.
 */
class BuyChapterV4Dialog(
    private val activity: ComicReadActivityOEMMCLEWFN20240403,
    index: Int,
    chapter: ChapterList?
) : Dialog(activity) {
    private val binding = DialogBuyChapterV4Binding.inflate(activity.layoutInflater)
    /**
     * Public so the activity can show the guide; GONE until then.
     */
    val couponGuide: FloatCouponView = binding.couponGuide
    private val plans = ReadVipV3AdapterBNELKNVKL20240403(activity)

    init {
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.tvTitle.text = chapter?.title
        // Plans are shown three to a row.
        binding.rvPlans.layoutManager = GridLayoutManager(activity, 3)
        binding.rvPlans.adapter = plans
        val privileges = ReadVipPrivilegeAdapterBNELKNVKL20240403(activity)
        binding.rvPrivilege.layoutManager = LinearLayoutManager(activity)
        binding.rvPrivilege.adapter = privileges
        val icon = R.mipmap.ic_vip_level
        // The four privileges are wrapped in one outer list, so the adapter gets a single item
        // holding all four.
        privileges.setItems(listOf(listOf(VipPrivilege("付费章节免费看", icon), VipPrivilege("新章抢先看", icon),
            VipPrivilege("阅读无广告", icon), VipPrivilege("会员专属标识", icon))))
        couponGuide.visibility = View.GONE
        couponGuide.clickIcon = { activity.voucherReceiverViewMode.receiveVoucher(1) }
        couponGuide.clickClose = { couponGuide.close() }
        binding.tvCoupon.setOnClickListener { CouponVoucherAction(this, activity, index, chapter).invoke(UserSession.voucherDetail) }
        binding.tvPay.setOnClickListener {
            // Nothing happens if no plans are loaded or selectedPosition is out of range, because
            // getOrNull returns null.
            plans.items2?.getOrNull(plans.selectedPosition)?.let { activity.payViewModel.createOrder(it.id) }
        }
        activity.payViewModel.getPayItems(1)
    }

    /**
     * Selecting position 0 lets Pay work without a tap on a plan.
     */
    fun setPlans(list: List<PayItem>) {
        plans.setItems(list)
        plans.selectItem(0)
    }
}
