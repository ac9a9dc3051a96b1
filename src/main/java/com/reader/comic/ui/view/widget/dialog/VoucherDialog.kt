package com.reader.comic.ui.view.widget.dialog

import android.app.Activity
import com.jalvator.comic.mvvm.model.bean.VoucherDetail
import com.jalvator.comic.mvvm.view.activity.CouponAction

/** The VIP voucher (type 3): its button uses it on the VIP or special event page. */
class VoucherDialog(activity: Activity, voucher: VoucherDetail) :
    CouponDialogPresenter(activity, voucher, "会员抵用券", CouponAction(0))
