/*
 * Connects a pay screen to its repository. Each request method takes an Observable from the model,
 * subscribes to it when a network is available, and stores the successful result in one LiveData
 * field per request. createRepository observes every field and forwards each value to a matching
 * view callback. Data therefore flows from repository to Observable to LiveData to view. Failures
 * skip the fields and go straight to view.onError.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import b.a.a.a.a.f.LifecycleUtils
import b.a.a.a.b.PayRepository
import app.main.module.mvvm.contract.PayCallback as PayView
import app.main.module.mvvm.contract.PayContract as PayViewModel
import app.tools.net.callback.JsonUtils as ResultCallback
import app.tools.net.callback.CallbackObserver as ResultObserverAdapter
import app.core.mvvm.model.Repository
import b.a.a.a.b.PayRepositoryImpl
import app.tools.base.event.Event as BusEvent
import com.jalvator.comic.mvvm.model.bean.PayItem
import com.jalvator.comic.mvvm.model.bean.PayResult
import com.jalvator.comic.mvvm.model.bean.VipListBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403 as BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class PayViewModelImpl: BaseViewModel<PayView, PayRepository>(),
    PayViewModel {
    /**
     * Hooks all eight LiveData fields to their view callbacks before returning the repository, so
     * it needs those fields already built when it runs. If view is null when a value arrives, that
     * value is dropped, not queued.
     */
    override fun createRepository(): Repository {
        LifecycleUtils.observe(this, orderStatusData, Observer<Bean<String>> {
            view?.showOrderStatus(it)
        })
        LifecycleUtils.observe(this, payItemsData, Observer<Bean<List<PayItem>>> {
            view?.onPayItems(it)
        })
        LifecycleUtils.observe(this, vipListData, Observer<Bean<VipListBean>> {
            view?.onVipList(it)
        })
        LifecycleUtils.observe(this,payItemData,Observer<Bean<PayItem>>{
            view?.onPayItem(it)
        })
        LifecycleUtils.observe(this, createOrderData, Observer<Bean<String>> {
            view?.showCreateOrder(it)
        })
        LifecycleUtils.observe(this, payResultData, Observer<Bean<PayResult>> {
            view?.onPayResult(it)
        })
        LifecycleUtils.observe(this, payOrderData, Observer<Bean<String>> {
            view?.onPayOrder(it)
        })
        LifecycleUtils.observe(this, counterData, Observer<Bean<String>> {
            view?.onCheckoutCounter(it)
        })
        return PayRepositoryImpl()
    }

    // Subscribes on the io scheduler and delivers on the main thread; without a network
    // the error path runs right away and a bus event with code 99 is posted.
    private fun <T> registerObserver(context: Context, observable: Observable<T>, liveData: BaseLiveData<T>) {
        // On success the value is written into the given field, and the observers set up in
        // createRepository pass it to the view. On failure the field is left unchanged and
        // view.onError is called.
        val receiver = object : ResultCallback<T> {
            override fun onError(e: Throwable) {
                view?.onError(e)
            }

            override fun onSuccess(t: T) {
                liveData.value = t
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo turns the check false through the elvis default. So having no
        // active network at all takes the offline branch, just as an unavailable one does.
        if (activeNetworkInfo?.isAvailable ?: false) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(receiver))
        } else {
            // The error is a bare Throwable with no message or cause.
            receiver.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }


    val payItemsData = BaseLiveData<Bean<List<PayItem>>>()
    /**
     * Every request method below follows this pattern. getContext() and model are force-unwrapped,
     * so either being null throws. Each call starts a new subscription whose result overwrites the
     * field's last value.
     */
    override fun getPayItems(type: Int) {
        registerObserver(
            getContext()!!,
            model!!.getPayItems(type),
            payItemsData
        )
    }

    val vipListData = BaseLiveData<Bean<VipListBean>>()
    override fun getVipList() {
        registerObserver(
            getContext()!!,
            model!!.getVipList(),
            vipListData
        )
    }
    override fun getPayItem() {
        registerObserver(
            getContext()!!,
            model!!.getPayItem(),
            payItemData
        )
    }

    val payItemData = BaseLiveData<Bean<PayItem>>()

    /**
     * tradeNo may be null and is passed through unchanged. The status string lands in
     * orderStatusData and is forwarded to view.showOrderStatus.
     */
    override fun queryOrderStatus(tradeNo: String?, appType: Int, commodityId: String) {
        registerObserver(
            getContext()!!,
            model!!.queryOrderStatus(tradeNo, appType, commodityId),
            orderStatusData
        )
    }

    val orderStatusData = BaseLiveData<Bean<String>>()

    override fun createOrder(str: String) {
        registerObserver(
            getContext()!!,
            model!!.createOrder(str), createOrderData
        )
    }

    val createOrderData = BaseLiveData<Bean<String>>()
    override fun queryPayResult() {
        registerObserver(
            getContext()!!,
            model!!.queryPayResult(), payResultData
        )
    }

    val payResultData = BaseLiveData<Bean<PayResult>>()

    /** An order for the pay type and channel; orderId "" pays the user's pending order. */
    override fun pay(orderId: String, payType: Int, storeChannel: String) {
        registerObserver(getContext()!!, model!!.pay(orderId, payType, storeChannel), payOrderData)
    }

    val payOrderData = BaseLiveData<Bean<String>>()

    /**
     * The reply goes to counterData and then on to view.onCheckoutCounter.
     */
    override fun fetchCounter(type: Int) {
        registerObserver(getContext()!!, model!!.fetchCounter(type), counterData)
    }

    val counterData = BaseLiveData<Bean<String>>()

    /** The VIP plans (type 1). */
    fun loadData() = getPayItems(1)

    /** Asks again how the newest order stands; the time only marks the request. */
    fun refresh(time: String) = queryPayResult()
}
