package app.module.voucher.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.InquireVoucher
import com.jalvator.comic.mvvm.model.bean.VoucherDetail
import com.melvitix.tools.bean.Bean

interface ReceiveView {
    fun onVoucherInquire(bean: Bean<InquireVoucher>)
    fun onVoucherDetail(bean: Bean<VoucherDetail>)
    fun onError(e: Throwable)

    /** A receive request failed; views that show progress hide it. */
    fun hideLoading() {
    }
}
