/*
 * Lets a screen change the password with a verification code and get the server reply through a
 * LiveData. subscribe must run before changePassword, because it creates the LiveData and attaches
 * the observer only when lifecycleOwner is non-null. changePassword checks connectivity first.
 * When online, it runs the request on io and handles results on the main thread; when offline, it
 * reports an error to the view and posts a BusEvent.
 */
package com.jalvator.comic.mvvm.viewmode

import android.net.ConnectivityManager

import androidx.lifecycle.Observer

import app.comic.core.mvvm.contract.UserApi
import app.comic.core.mvvm.contract.UserSafeChangePasswordView
import app.comic.core.mvvm.contract.UserSafeChangePasswordViewModel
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

class UserSafeChangePasswordViewModelImpl : BaseViewModel<UserSafeChangePasswordView, UserApi>(), UserSafeChangePasswordViewModel {
    /**
     * Holds the latest password-change reply, and each subscribe call replaces it.
     */
    lateinit var changePassword: BaseLiveData<Bean<Any>>

    override fun subscribe(): Subscription {
        changePassword = BaseLiveData()
        this.lifecycleOwner?.let { changePassword.observe(it, Observer { bean -> this@UserSafeChangePasswordViewModelImpl.view?.onChangePasswordChanged(bean) }) }
        return BindingResult()
    }

    override fun changePassword(password: String, verify: String) {
        // currentContext and api must be non-null here, or the !! throws.
        val context = this.currentContext()!!
        val observable = this.api!!.changePassword(password, verify)
        val callback = object : ResultCallback<Bean<Any>> {
            override fun onSuccess(t: Bean<Any>) {
                // The reply is stored whatever its code, so a rejected change reaches
                // onChangePasswordChanged, not onError.
                this@UserSafeChangePasswordViewModelImpl.changePassword.value = t
            }

            override fun onError(e: Throwable) {
                this@UserSafeChangePasswordViewModelImpl.view?.onError(e)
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
