/*
 * Connects a user-refresh screen to two LiveData streams and sends token-refresh and user-info
 * requests through the api. subscribe must run first, because it creates refreshToken and attaches
 * both observers to lifecycleOwner; calling refreshToken before that would touch an uninitialized
 * lateinit. Each request checks connectivity first. When online, the call runs on the io scheduler
 * and the callback runs on the main thread; when offline, the view gets an error at once and a
 * BusEvent is posted instead. User-info results go into AppDataStore, whose shared userInfoResult
 * drives the view's onUserInfoChanged.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.Observer

import app.comic.core.mvvm.contract.UserApi
import app.comic.core.mvvm.contract.UserRefreshView
import app.comic.core.mvvm.contract.UserRefreshViewModel
import app.comic.core.mvvm.binding.BindingResult
import app.tools.common.request.Subscription
import app.tools.common.request.ResultCallback
import app.tools.common.request.ResultObserverAdapter

import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import app.tools.common.event.BusEvent
import app.comic.core.data.AppDataStore

class UserRefreshViewModelImpl : BaseViewModel<UserRefreshView, UserApi>(), UserRefreshViewModel {

    /**
     * Each subscribe call replaces this; the success callback of refreshToken writes into it, and
     * the observer passes the value on to the view.
     */
    lateinit var refreshToken: BaseLiveData<Bean<String>>

    override fun subscribe(): Subscription {
        refreshToken = BaseLiveData<Bean<String>>()
        // Both lifecycleOwner and, when a value arrives, view must be non-null, or the !! throws.
        refreshToken.observe(lifecycleOwner!!, Observer { bean -> this.view!!.onRefreshTokenChanged(bean) })

        // userInfoResult lives in AppDataStore, so this view also receives any value set there by
        // other code, not only by refreshUserInfo below.
        AppDataStore.userInfoResult.observe(lifecycleOwner!!, Observer { bean -> this.view?.onUserInfoChanged(bean) })

        return BindingResult()
    }

    override fun refreshToken(token: String) {
        val context = currentContext()!!
        // The observable is built before the connectivity check but subscribed only when online,
        // so no request is sent while offline.
        val observable = api!!.refreshToken(token)
        val callback = object : ResultCallback<Bean<String>> {
            override fun onSuccess(t: Bean<String>) {
                // This runs on the main thread because of observeOn(mainThread) below.
                this@UserRefreshViewModelImpl.refreshToken.value = t
            }

            override fun onError(e: Throwable) {
                this@UserRefreshViewModelImpl.view?.onError(e)
            }
        }

        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no network, so the elvis operator treats that
        // case as offline.
        val isConnection = manager.activeNetworkInfo?.isAvailable ?: false
        if (isConnection) {
            // subscribeOn moves the request onto an io thread wherever it sits in the chain, and
            // observeOn delivers onSuccess and onError on the main thread.
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(ResultObserverAdapter(callback))
        } else {
            // The view receives a Throwable with no message, so it cannot tell this case from
            // others by the text.
            callback.onError(Throwable())
            // Tell subscribers that the network is unavailable
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

    override fun refreshUserInfo() {
        val context = currentContext()!!
        val observable = api!!.refreshUserInfo()
        val callback = object : ResultCallback<Bean<UserInfo>> {
            override fun onSuccess(bean: Bean<UserInfo>) {
                // Only code 200 with non-null data counts as success. For example, a code of 401
                // passes bean.msg to view.onError and leaves AppDataStore untouched.
                if (bean.code != 200 || bean.data == null) {
                    this@UserRefreshViewModelImpl.view?.onError(Throwable(bean.msg))
                    return
                }
                // The id and token are stored before userInfoResult is set, so observers woken by
                // the last line already see the new values.
                AppDataStore.setUserId(bean.data?.id.toString())
                AppDataStore.setAccessToken(bean.data?.access_token.toString())

                AppDataStore.userInfo = bean.data
                // Setting this value wakes the observer registered in subscribe, which calls
                // view.onUserInfoChanged.
                AppDataStore.userInfoResult.value = bean
            }

            override fun onError(e: Throwable) {
                this@UserRefreshViewModelImpl.view?.onError(e)
            }
        }

        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isConnection = manager.activeNetworkInfo?.isAvailable ?: false
        if (isConnection) {
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(ResultObserverAdapter(callback))
        } else {
            callback.onError(Throwable())
            // Tell subscribers that the network is unavailable
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }
}
