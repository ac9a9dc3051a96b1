/*
 * Handles a VoucherDetail result for a BuyChapterV4Dialog. It either closes the dialog's coupon
 * view, shows the voucher dialog, or asks voucherReceiverViewMode to receive with argument 1.
 */
package com.jalvator.comic.mvvm.view.activity

import com.jalvator.comic.mvvm.model.bean.ChapterList
import com.jalvator.comic.mvvm.model.bean.VoucherDetail
import com.jalvator.comic.mvvm.view.widget.dialog.BuyChapterV4Dialog

class ComicReadActivityVoucherCallback(
    private val dialog: BuyChapterV4Dialog,
    private val activity: ComicReadActivity20240330,
    index: Int,
    chapter: ChapterList?
) : ((VoucherDetail?) -> Unit) {
    override fun invoke(value: VoucherDetail?) {
        // The neverUsedCoupons flag is checked first, so when it equals 1 the coupon view closes
        // even if a voucher was passed.
        if (activity.userInfo != null && activity.userInfo?.neverUsedCoupons == 1) {
            dialog.mCouponView.close()
        } else if (value != null) { // 有优惠券
            activity.showVoucherDialog()
        } else { // 自动领取优惠券
            activity.voucherReceiverViewMode.receive(1)
        }
    }

}
