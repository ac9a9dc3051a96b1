/*
 * Asks the repository to log out and passes the reply to the view through a live value created in
 * observeData. It tolerates a missing lifecycle owner or view. observeData then leaves the value
 * unobserved, and callbacks to an absent view are skipped. logout still needs a context and a
 * repository, and observeData must run before any reply arrives.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import androidx.lifecycle.Observer

import app.comic.mvvm.base.contract.LogoutView
import app.comic.mvvm.base.contract.LogoutViewModel
import app.comic.mvvm.base.contract.TaskRepository
import app.comic.mvvm.base.observation.EmptyObservation
import tools.net.rx.callback.ResultCallback
import tools.net.rx.callback.ResultObserverAdapter
import tools.net.rx.callback.Subscription
import tools.net.rx.event.BusEvent

import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class MyLogoutViewModelImpl : BaseViewModel<LogoutView, TaskRepository>(),LogoutViewModel {

    /**
     * Holds the logout reply. It is assigned before the owner check in observeData, so it exists
     * even when nothing observes it.
     */
    lateinit var logout: BaseLiveData<Bean<Any>>

    override fun observeData(): Subscription {
        logout = BaseLiveData()
        // If lifecycleOwner is null, the elvis returns early, so the value is never observed and
        // results set on it reach no view.
        logout.observe(lifecycleOwner ?: return EmptyObservation(), Observer<Bean<Any>> { view?.showLogout(it) })
        return EmptyObservation()
    }

    override fun logout() {
        val context = getContext()!!
        val observable: Observable<Bean<Any>> = repository!!.logout()
        val receiver = object : ResultCallback<Bean<Any>>() {
            override fun onSuccess(result: Bean<Any>) {
                // Runs on the main thread because of the observeOn step below.
                logout.value = result
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        // Without an available network the receiver gets an error and code 99 is posted on the bus
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isAvailable) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(receiver))
        } else {
            // The offline error is delivered synchronously, before logout returns, and the bus
            // post follows it.
            receiver.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any>(99, null))
        }
    }

}
