package com.jalvator.comic.mvvm.model.bean

/** A voucher: type 1 coupon, 2 special offer, 3 VIP voucher. */
class VoucherDetail {
    var type: Int = 0
    var amount: Int = 0
    var remainTime: Long = 0
}
