/*
 * Runs voucher receiving and voucher detail requests. Each request method gets an Rx observable
 * from the repository model, subscribes on the IO scheduler and observes on the main thread. A
 * success lands in one of two LiveData fields, and a failure goes to the view. createRepository
 * registers observers for the current lifecycle owner. Both methods check connectivity first. When
 * offline, they call the error callback directly and post an EventBus event with code 99 and a
 * null payload.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import app.core.mvvm.model.Repository as BaseRepository
import app.tools.base.core.JsonUtils as Receiver
import app.tools.net.callback.CallbackObserver as ReceiverObserver
import app.tools.base.event.Event as MessageEvent
import app.module.voucher.mvvm.contract.ReceiveView
import app.module.voucher.mvvm.contract.VoucherReceiveViewModel
import app.module.voucher.mvvm.contract.VoucherRepository
import app.module.voucher.mvvm.observer.ReceiveVoucherDetailObserver
import app.module.voucher.mvvm.observer.ReceiveVoucherObserver
import app.module.voucher.mvvm.repository.VoucherRepositoryImpl
import com.jalvator.comic.mvvm.model.bean.InquireVoucher
import com.jalvator.comic.mvvm.model.bean.VoucherDetail
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * @desc 凭证领取viewmodel层实现类
 */
class VoucherReceiveViewModelNBEYIUBKJJFD20240403Impl :
    BaseViewModelNBEYIUBKJJFD20240403<ReceiveView, VoucherRepository>(), VoucherReceiveViewModel {

    override fun createRepository(): BaseRepository = VoucherRepositoryImpl().apply {
        // If lifecycleOwner is null, return@apply exits the whole block, so neither observer is
        // registered, yet the repository is still returned.
        inquireVoucherData.observe(lifecycleOwner ?: return@apply, ReceiveVoucherObserver(this@VoucherReceiveViewModelNBEYIUBKJJFD20240403Impl))
        voucherDetailData.observe(lifecycleOwner ?: return@apply, ReceiveVoucherDetailObserver(this@VoucherReceiveViewModelNBEYIUBKJJFD20240403Impl))
    }

    /**
     * receiveVoucher stores its result here as Bean<InquireVoucher>; detail results go to the next
     * field.
     */
    val inquireVoucherData = BaseLiveData<Bean<InquireVoucher>>()
    val voucherDetailData = BaseLiveData<Bean<VoucherDetail>>()

    override fun receiveVoucher(crowdFundingRepay: Int?) {
        context!!.apply {
            // crowdFundingRepay is passed to the model unchanged, null included; context!! and
            // model!! throw first if either is missing.
            val observable = model!!.receiveVoucher(crowdFundingRepay)
            // 回调
            val callback = object : Receiver<Bean<InquireVoucher>>() {
                override fun onSuccess(obj: Bean<InquireVoucher>) {
                    inquireVoucherData.value = obj
                }

                override fun onError(e: Throwable) {
                    // This error path also calls hideLoading, unlike fetchVoucherDetail's
                    // callback. A failed receive, including the offline case, therefore ends the
                    // loading state.
                    view?.onError(e)
                    view?.hideLoading()
                }
            }
            val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null activeNetworkInfo means no default network; null and not-available both take
            // the offline branch.
            val networkInfo = manager.activeNetworkInfo
            // 判断网络
            if (networkInfo != null && networkInfo.isAvailable) {
                // The request runs on the IO scheduler, and results arrive on the main thread, so
                // onSuccess can set LiveData.value safely from the callback.
                observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(ReceiverObserver(callback))
            } else {
                // Invoked synchronously with an empty Throwable, so the view gets onError and
                // hideLoading before this method returns and no subscription is made.
                callback.onError(Throwable())
                // 无网络时通知回调并发送事件
                EventBus.getDefault().post(MessageEvent<Any?>(99, null))
            }
        }
    }

    override fun fetchVoucherDetail(id: Int) {
        context!!.apply {
            // Same flow as receiveVoucher, keyed by id, but a success fills voucherDetailData.
            val observable = model!!.fetchVoucherDetail(id)
            val callback = object : Receiver<Bean<VoucherDetail>>() {
                override fun onSuccess(obj: Bean<VoucherDetail>) {
                    voucherDetailData.value = obj
                }

                override fun onError(e: Throwable) {
                    // Only onError is called here; hideLoading is not, even when offline.
                    view?.onError(e)
                }
            }
            // 判断网络
            val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = manager.activeNetworkInfo
            // The offline branch behaves like receiveVoucher's: an immediate error to the view and
            // the same EventBus event.
            if (networkInfo != null && networkInfo.isAvailable) {
                observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(ReceiverObserver(callback))
            } else {
                callback.onError(Throwable())
                // 无网络时通知回调并发送事件
                EventBus.getDefault().post(MessageEvent<Any?>(99, null))
            }
        }
    }

}
