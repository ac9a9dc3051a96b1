package com.jalvator.comic.mvvm.model.bean

/** The voucher a user holds (its id), if any. */
class InquireVoucher {
    var id: String? = null
}
