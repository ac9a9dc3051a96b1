/*
 * Runs voucher inquiry and voucher detail requests. Each request method gets an Rx observable from
 * the repository model, runs it on the IO scheduler and observes it on the main thread. A success
 * is stored in one of two LiveData fields, and a failure goes to the view's onError. Before
 * subscribing, each method checks connectivity. When offline, it reports the error at once and
 * posts an EventBus event instead of making the request.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import app.core.mvvm.model.Repository as BaseRepository
import app.tools.base.core.JsonUtils as Receiver
import app.tools.net.callback.CallbackObserver as ReceiverObserver
import app.tools.base.event.Event as MessageEvent
import app.module.voucher.mvvm.contract.InquireView
import com.reader.comic.ui.contract.InquireContract as VoucherInquireViewModel
import app.module.voucher.mvvm.contract.VoucherRepository
import app.module.voucher.mvvm.observer.InquireVoucherObserver
import app.module.voucher.mvvm.observer.VoucherDetailObserver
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
 * @desc  凭证查询 viewModel层实现类
 */
class VoucherInquireViewModelNBEYIUBKJJFD20240403Impl :
    BaseViewModelNBEYIUBKJJFD20240403<InquireView, VoucherRepository>(), VoucherInquireViewModel {
    override fun createRepository(): BaseRepository = VoucherRepositoryImpl().apply {
        // If lifecycleOwner is null, return@apply leaves the whole apply block, so neither
        // observer is registered but the repository is still returned.
        inquireVoucherData.observe(lifecycleOwner ?: return@apply, InquireVoucherObserver(this@VoucherInquireViewModelNBEYIUBKJJFD20240403Impl))
        voucherDetailData.observe(lifecycleOwner ?: return@apply, VoucherDetailObserver(this@VoucherInquireViewModelNBEYIUBKJJFD20240403Impl))
    }

    /**
     * Holds the latest inquiry result; only the onSuccess of inquireVoucher's callback writes it.
     */
    val inquireVoucherData = BaseLiveData<Bean<InquireVoucher>>()
    val voucherDetailData = BaseLiveData<Bean<VoucherDetail>>()

    override fun inquireVoucher() {
        // context!! and model!! throw before any network check if the ViewModel has no context or
        // model yet.
        context!!.apply {
            val observable = model!!.inquireVoucher()
            // 回调
            val callback = object : Receiver<Bean<InquireVoucher>>() {
                override fun onSuccess(obj: Bean<InquireVoucher>) {
                    inquireVoucherData.value = obj
                }

                override fun onError(e: Throwable) {
                    view?.onError(e)
                }
            }
            val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is null when there is no default network; both null and
            // not-available lead to the offline branch.
            val networkInfo = manager.activeNetworkInfo
            // 判断网络
            if (networkInfo != null && networkInfo.isAvailable) {
                // The request runs on the IO scheduler, and results arrive on the main thread,
                // which lets onSuccess assign LiveData.value, a main-thread-only setter.
                observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(ReceiverObserver(callback))
            } else {
                // Called synchronously with a message-less Throwable, so the view sees the error
                // before this method returns and the observable is never subscribed.
                callback.onError(Throwable())
                // 无网络时通知回调并发送事件
                EventBus.getDefault().post(MessageEvent<Any?>(99, null))
            }
        }
    }

    override fun fetchVoucherDetail(id: Int) {
        context!!.apply {
            // Same flow as inquireVoucher, except the id goes to the model and a success fills
            // voucherDetailData.
            val observable = model!!.fetchVoucherDetail(id)
            val callback = object : Receiver<Bean<VoucherDetail>>() {
                override fun onSuccess(obj: Bean<VoucherDetail>) {
                    voucherDetailData.value = obj
                }

                override fun onError(e: Throwable) {
                    view?.onError(e)
                }
            }
            // 判断网络
            val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = manager.activeNetworkInfo
            // Offline handling matches inquireVoucher: an immediate error to the view plus the
            // same EventBus event.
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
