/*
 * Handles a user's mobile binding: loadBindingInfo fetches the current binding and
 * submitMobileChange submits a change. Each pushes its successful result into its own LiveData,
 * which observe() ties to the matching callback method. Errors from either request, and the
 * no-network case, go to callback's onError. observe() must be called first because both success
 * handlers write to lateinit fields it creates. Requests run on the io scheduler and deliver on
 * the main thread, so the LiveData values are set there.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.comic.mvvm.core.contract.ChangeMobileCallback
import app.comic.mvvm.core.contract.ChangeMobileInfoContract
import app.comic.mvvm.core.contract.UserApi
import app.comic.mvvm.core.subscription.BindingResult
import app.tools.base.event.BusEvent
import app.tools.base.rx.ResultCallback
import app.tools.base.rx.ResultObserverAdapter
import app.tools.base.rx.Subscription
import com.jalvator.comic.mvvm.model.bean.BindingInfo
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class ChangeMobileInfoViewModelImpl :
    BaseViewModel<ChangeMobileCallback, UserApi>(), ChangeMobileInfoContract {


    lateinit var changeBindInfo: BaseLiveData<Bean<BindingInfo>>
    lateinit var changeBindResult: BaseLiveData<Bean<Any>>

    override fun observe(): Subscription {
        // Both LiveData objects are created before the owner check, so the fields are initialized
        // even when observe() returns early. Each call replaces them, which detaches earlier
        // observers.
        changeBindInfo = BaseLiveData()
        changeBindResult = BaseLiveData()
        // Without a lifecycle owner this returns at the first check, so neither observer is
        // registered. A new BindingResult is returned on every path.
        changeBindInfo.observe(lifecycleOwner ?: return BindingResult(), Observer {
            callback?.onBindInfoChanged(it)
        })

        changeBindResult.observe(lifecycleOwner ?: return BindingResult(), Observer {
            callback?.onBindResultChanged(it)
        })

        return BindingResult()
    }

    override fun submitMobileChange() {
        // A null appContext or model throws here, before the network check.
        val context = appContext!!
        val observable = model!!.submitMobileChange()
        val callback = object : ResultCallback<Bean<Any>> {
            override fun onSuccess(result: Bean<Any>) {
                changeBindResult.value = result
            }

            override fun onError(error: Throwable) {
                this@ChangeMobileInfoViewModelImpl.callback?.onError(error)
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
            // When offline, onError gets a Throwable with no message and bus event 99 is posted
            // with a null payload, the same as in loadBindingInfo.
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any>(99, null))
        }

    }

    override fun loadBindingInfo() {
        val context = appContext!!
        val observable = model!!.loadBindingInfo()
        val callback = object : ResultCallback<Bean<BindingInfo>> {
            override fun onSuccess(result: Bean<BindingInfo>) {
                // Results from loadBindingInfo go to changeBindInfo, which is separate from the
                // change result, so the two callback methods fire independently.
                changeBindInfo.value = result
            }

            override fun onError(error: Throwable) {
                this@ChangeMobileInfoViewModelImpl.callback?.onError(error)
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
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any>(99, null))
        }
    }


}
