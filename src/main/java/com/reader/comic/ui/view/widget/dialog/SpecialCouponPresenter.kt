package com.reader.comic.ui.view.widget.dialog

import android.app.Activity
import com.jalvator.comic.mvvm.model.bean.VoucherDetail
import com.jalvator.comic.mvvm.view.activity.CouponAction

/** The special offer (voucher type 2): its button opens the special event page. */
class SpecialCouponPresenter(activity: Activity, voucher: VoucherDetail) :
    CouponDialogPresenter(activity, voucher, "特惠礼包", CouponAction(2))
