/*
 * Sends an auto-buy setting to the repository and republishes the result through a LiveData that
 * forwards to the callback's onAutoBuyChanged. observe() must run before an updateAutoBuy result
 * arrives, because onSuccess writes to the lateinit autoBuy that observe() creates. The request
 * runs on the io scheduler and reports on the main thread.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.comic.mvvm.core.contract.AutoBuyCallback
import app.comic.mvvm.core.contract.AutoBuyContract
import app.comic.mvvm.core.contract.TaskRepository
import app.comic.mvvm.core.subscription.EmptyObservation
import app.tools.base.event.BusEvent
import app.tools.base.rx.ResultCallback
import app.tools.base.rx.ResultObserverAdapter
import app.tools.base.rx.Subscription
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class AutoBuyViewModelImpl :
    BaseViewModel<AutoBuyCallback, TaskRepository>(), AutoBuyContract {


    lateinit var autoBuy: BaseLiveData<Bean<Any>>

    override fun observe(): Subscription {
        // Each call creates a fresh LiveData, so observers attached by earlier calls stop
        // receiving results. It is assigned before the lifecycle owner check, so the field is set
        // even when no observer is registered.
        autoBuy = BaseLiveData()
        autoBuy.observe(lifecycleOwner ?: return EmptyObservation(), Observer {
            callback?.onAutoBuyChanged(it)
        })

        return EmptyObservation()
    }

    override fun updateAutoBuy(auto_buy: String) {
        // appContext and model are dereferenced with !!, so either being null throws before any
        // network check.
        val context = appContext!!
        val observable = model!!.updateAutoBuy(auto_buy)
        val callback = object : ResultCallback<Bean<Any>> {
            override fun onSuccess(result: Bean<Any>) {
                this@AutoBuyViewModelImpl.autoBuy.value = result
            }

            override fun onError(error: Throwable) {
                this@AutoBuyViewModelImpl.callback?.onError(error)
            }

        }
        // Request only when a network is available; otherwise report the failure and post a bus event
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo?.isAvailable ?: false) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            // When offline, the error is a Throwable with no message, and bus event 99 is posted
            // with no payload.
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any>(99, null))
        }

    }

}
