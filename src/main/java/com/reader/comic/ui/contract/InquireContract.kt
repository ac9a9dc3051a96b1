package com.reader.comic.ui.contract

/** The user's voucher: whether there is one, and its detail. */
interface InquireContract {
    fun inquireVoucher()
    fun fetchVoucherDetail(id: Int)
}
