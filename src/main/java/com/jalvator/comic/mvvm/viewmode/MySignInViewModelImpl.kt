/*
 * Loads sign-in information and performs a sign-in, routing each reply to its own view callback.
 * observeData creates two live values. It binds getSignInfo to showSignInfo and signIn to
 * showSignIn, and both request methods must be called after it. Each method builds a repository
 * observable. With an available network it subscribes on the io scheduler and handles results on
 * the main thread; otherwise it reports an error at once. The two flows share only the view's
 * onError, so that callback alone does not say which request failed.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import androidx.lifecycle.Observer

import app.comic.mvvm.base.contract.SignInView
import app.comic.mvvm.base.contract.SignInViewModel
import app.comic.mvvm.base.contract.TaskRepository
import app.comic.mvvm.base.observation.EmptyObservation
import tools.net.rx.callback.ResultCallback
import tools.net.rx.callback.ResultObserverAdapter
import tools.net.rx.callback.Subscription
import tools.net.rx.event.BusEvent

import com.jalvator.comic.mvvm.model.bean.SignIn
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class MySignInViewModelImpl : BaseViewModel<SignInView, TaskRepository>(), SignInViewModel {


    /**
     * Shares its name with the getSignInfo() method, which Kotlin allows because one is a property
     * and one a function. Inside the class, the bare name without parentheses refers to this
     * property.
     */
    lateinit var getSignInfo: BaseLiveData<Bean<SignIn>>

    /**
     * Receives replies from signIn(). It is kept separate from getSignInfo so each result reaches
     * its own view method.
     */
    lateinit var signIn: BaseLiveData<Bean<SignIn>>

    override fun observeData(): Subscription {
        getSignInfo = BaseLiveData<Bean<SignIn>>()
        // Both observers need lifecycleOwner when registered and view when a value arrives; each
        // !! throws if null.
        getSignInfo.observe(lifecycleOwner!!, Observer<Bean<SignIn>> { view!!.showSignInfo(it) })

        signIn = BaseLiveData<Bean<SignIn>>()
        signIn.observe(lifecycleOwner!!, Observer<Bean<SignIn>> { view!!.showSignIn(it) })
        return EmptyObservation()
    }

    override fun getSignInfo() {
        val context = getContext()!!
        // Needs a context and a repository from the base class; each !! throws if either is
        // missing.
        val observable: Observable<Bean<SignIn>> = repository!!.getSignInfo()
        val receiver = object : ResultCallback<Bean<SignIn>>() {
            override fun onSuccess(result: Bean<SignIn>) {
                getSignInfo.setValue(result)
            }

            override fun onError(e: Throwable) {
                view!!.onError(e)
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
            receiver.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any>(99, null))
        }
    }

    /**
     * isDouble is passed unchanged to repository.signIn, and nothing here checks its value.
     */
    override fun signIn(isDouble: String) {
        val context = getContext()!!
        val observable: Observable<Bean<SignIn>> = repository!!.signIn(isDouble)
        val receiver = object : ResultCallback<Bean<SignIn>>() {
            override fun onSuccess(result: Bean<SignIn>) {
                // A success is shown through showSignIn, while a failure goes to the same onError
                // that getSignInfo uses.
                signIn.setValue(result)
            }

            override fun onError(e: Throwable) {
                view!!.onError(e)
            }
        }
        // Without an available network the receiver gets an error and code 99 is posted on the bus
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // Same check as in getSignInfo: a null active network, or one that is not available,
        // counts as offline.
        if (networkInfo != null && networkInfo.isAvailable) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(receiver))
        } else {
            // When offline, onError fires synchronously before the bus event is posted, so the
            // view sees the error first.
            receiver.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any>(99, null))
        }
    }
}
