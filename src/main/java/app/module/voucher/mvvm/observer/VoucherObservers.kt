/*
 * Four LiveData observers, each passing a changed value straight to its view model's view. When
 * that view is null, the value is dropped. Two serve the inquire view model and two serve the
 * receive view model.
 */
package app.module.voucher.mvvm.observer

import androidx.lifecycle.Observer
import com.jalvator.comic.mvvm.model.bean.InquireVoucher
import com.jalvator.comic.mvvm.model.bean.VoucherDetail
import com.jalvator.comic.mvvm.viewmode.VoucherInquireViewModelNBEYIUBKJJFD20240403Impl
import com.jalvator.comic.mvvm.viewmode.VoucherReceiveViewModelNBEYIUBKJJFD20240403Impl
import com.melvitix.tools.bean.Bean

class InquireVoucherObserver(private val viewModel: VoucherInquireViewModelNBEYIUBKJJFD20240403Impl) : Observer<Bean<InquireVoucher>> {
    override fun onChanged(t: Bean<InquireVoucher>) {
        // The inquiry result goes to onVoucherInquireResult, while ReceiveVoucherObserver calls
        // onVoucherInquire for the same InquireVoucher type.
        viewModel.view?.onVoucherInquireResult(t)
    }
}

class VoucherDetailObserver(private val viewModel: VoucherInquireViewModelNBEYIUBKJJFD20240403Impl) : Observer<Bean<VoucherDetail>> {
    override fun onChanged(t: Bean<VoucherDetail>) {
        viewModel.view?.onVoucherDetail(t)
    }
}

class ReceiveVoucherObserver(private val viewModel: VoucherReceiveViewModelNBEYIUBKJJFD20240403Impl) : Observer<Bean<InquireVoucher>> {
    override fun onChanged(t: Bean<InquireVoucher>) {
        viewModel.view?.onVoucherInquire(t)
    }
}

/**
 * Same forwarding as VoucherDetailObserver, but through the receive view model's view.
 */
class ReceiveVoucherDetailObserver(private val viewModel: VoucherReceiveViewModelNBEYIUBKJJFD20240403Impl) : Observer<Bean<VoucherDetail>> {
    override fun onChanged(t: Bean<VoucherDetail>) {
        viewModel.view?.onVoucherDetail(t)
    }
}
