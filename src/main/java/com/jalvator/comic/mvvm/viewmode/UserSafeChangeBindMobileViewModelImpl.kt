/*
 * Lets a screen bind a mobile number with a verification code and get the server reply through a
 * LiveData. subscribe must run before bindMobile, because it creates the bindMobile LiveData and
 * attaches the observer only when lifecycleOwner is non-null. bindMobile checks connectivity
 * first. When online, it runs the request on io and handles results on the main thread; when
 * offline, it reports an error to the view and posts a BusEvent.
 */
package com.jalvator.comic.mvvm.viewmode

import android.net.ConnectivityManager

import androidx.lifecycle.Observer

import app.comic.core.mvvm.contract.UserApi
import app.comic.core.mvvm.contract.UserSafeChangeBindMobileView
import app.comic.core.mvvm.contract.UserSafeChangeBindMobileViewModel
import app.comic.core.mvvm.binding.BindingResult
import app.tools.common.request.Subscription
import app.tools.common.request.ResultCallback
import app.tools.common.request.ResultObserverAdapter

import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import app.tools.common.event.BusEvent

class UserSafeChangeBindMobileViewModelImpl : BaseViewModel<UserSafeChangeBindMobileView, UserApi>(), UserSafeChangeBindMobileViewModel {
    /**
     * Holds the latest bind reply, and each subscribe call replaces it.
     */
    lateinit var bindMobile: BaseLiveData<Bean<Any>>

    override fun subscribe(): Subscription {
        bindMobile = BaseLiveData()
        this.lifecycleOwner?.let { bindMobile.observe(it, Observer { bean -> this@UserSafeChangeBindMobileViewModelImpl.view?.onBindMobileChanged(bean) }) }
        return BindingResult()
    }

    override fun bindMobile(mobile: String, verify: String) {
        // currentContext and api must be non-null here, or the !! throws.
        val context = this.currentContext()!!
        val observable = this.api!!.bindMobile(mobile, verify)
        val callback = object : ResultCallback<Bean<Any>> {
            override fun onSuccess(t: Bean<Any>) {
                // The reply is stored whatever its code, so a failed bind reaches
                // onBindMobileChanged, not onError.
                this@UserSafeChangeBindMobileViewModelImpl.bindMobile.value = t
            }

            override fun onError(e: Throwable) {
                this@UserSafeChangeBindMobileViewModelImpl.view?.onError(e)
            }
        }
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE, and a null
        // activeNetworkInfo counts as offline.
        val manager = context.getSystemService("connectivity") as ConnectivityManager
        val isConnection = manager.activeNetworkInfo?.isAvailable ?: false
        if (isConnection) {
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(ResultObserverAdapter(callback))
        } else {
            // When offline, the request is never subscribed and the view gets a Throwable with no
            // message.
            callback.onError(Throwable())
            // Tell subscribers that the network is unavailable
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }
}
