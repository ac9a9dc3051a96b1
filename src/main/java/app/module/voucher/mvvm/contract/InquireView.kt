/*
 * Receives a voucher inquiry, a voucher's detail, or an error.
 */
package app.module.voucher.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.InquireVoucher
import com.jalvator.comic.mvvm.model.bean.VoucherDetail
import com.melvitix.tools.bean.Bean

interface InquireView {
    /**
     * Forwards to onInquireVoucher, so a view may override either name. If neither is overridden,
     * the result is ignored.
     */
    fun onVoucherInquireResult(bean: Bean<InquireVoucher>) = onInquireVoucher(bean)

    /** The other name a view gives the inquiry's result. */
    fun onInquireVoucher(bean: Bean<InquireVoucher>) {
    }

    fun onVoucherDetail(bean: Bean<VoucherDetail>)
    fun onError(e: Throwable)
}
