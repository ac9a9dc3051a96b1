/*
 * Requests an auto-buy change through the model built by createRepository and hands the reply to
 * the view. createRepository must run before requestAutoBuy. It creates the autoBuy live data,
 * ties it to the view's onAutoBuyResult while a lifecycle owner exists, and returns the model that
 * requestAutoBuy uses.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import app.tools.base.event.Event as EventMessage
import app.core.mvvm.model.Repository
import app.tools.base.core.JsonUtils
import app.tools.net.callback.CallbackObserver as RequestObserver
import app.mvvm.module.account.contract.AutoBuyModel
import app.mvvm.module.account.contract.AutoBuyView
import app.mvvm.module.account.contract.AutoBuyViewModel
import app.mvvm.module.account.model.AutoBuyModelImpl
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class AutoBuyViewModelNBEYIUBKJJFD20240403Impl : BaseViewModelNBEYIUBKJJFD20240403<AutoBuyView, AutoBuyModel>(), AutoBuyViewModel {
    lateinit var autoBuy: BaseLiveData<Bean<Any>>
    override fun createRepository(): Repository? {
        autoBuy = BaseLiveData()
        // Without a lifecycle owner no observer is added, so later results are stored in autoBuy
        // but never reach the view.
        lifecycleOwner?.let { owner ->
            autoBuy.observe(owner, {
                view?.onAutoBuyResult(it)
            })
        }
        return AutoBuyModelImpl()
    }

    override fun requestAutoBuy(auto_buy: String){
        val context = getContext()!!
        val observable = model!!.requestAutoBuy(auto_buy)
        val receiver = object : JsonUtils<Bean<Any>>(){
            override fun onSuccess(t: Bean<Any>) {
                autoBuy.value = t!!
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The request is subscribed only when an active, available network exists. The work runs
        // on the io scheduler and the callbacks on the main thread, so onSuccess assigns
        // autoBuy.value on the main thread.
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(RequestObserver(receiver))
        } else {
            // No usable network: fail the request and post event 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }
    }
}
