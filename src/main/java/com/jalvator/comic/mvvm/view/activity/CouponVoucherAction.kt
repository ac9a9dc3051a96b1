/*
 * Handles the voucher choice made in the chapter purchase dialog, and always returns Unit. It
 * shows the dialog's coupon guide, applies the voucher, or asks to receive a new one.
 */
package com.jalvator.comic.mvvm.view.activity

import com.jalvator.comic.mvvm.model.bean.ChapterList
import com.jalvator.comic.mvvm.model.bean.VoucherDetail
import com.jalvator.comic.mvvm.view.widget.dialog.BuyChapterV4Dialog

class CouponVoucherAction(private val dialog: BuyChapterV4Dialog, private val activity: ComicReadActivityOEMMCLEWFN20240403, i: Int, list: ChapterList?) : (Any?) -> Any {
	override fun invoke(p1: Any?): Any {
		val voucherDetail = p1 as VoucherDetail?
		val userInfo = activity.userInfo
		// The coupon guide takes priority, even when a voucher was passed in.
		if (userInfo != null && userInfo.neverUsedCoupons == 1) {
			dialog.couponGuide.show()
		} else if (null != voucherDetail) {
			activity.useVoucher()
		} else {
			activity.voucherReceiverViewMode.receiveVoucher(1)
		}
		return Unit
	}


}
