/*
 * Drives an account-security screen: it loads safety info and binds or unbinds third-party
 * accounts through the UserApi model, then hands each result to the UserSafeView. createView must
 * be called first, with a non-null lifecycle owner, because it creates the three live data fields
 * and attaches their observers. Each request method later writes its success into one of those
 * fields. All three requests share one flow: check the network, then build the subscription chain
 * around a ResultCallback, or, when offline, report an error and post bus event 99 at once. Bind
 * and unbind results share the IndexedObserver class and are told apart by an integer index.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.main.mvvm.core.binding.BindingResult
import app.main.mvvm.core.contract.UserApi
import app.main.mvvm.core.contract.UserSafeContract
import app.main.mvvm.core.contract.UserSafeView
import app.tools.common.event.BusEvent
import app.tools.common.request.ResultCallback
import app.tools.common.request.ResultObserverAdapter
import app.tools.common.request.Subscription
import com.jalvator.comic.mvvm.model.bean.SafeInfo
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import java.util.Objects
import org.greenrobot.eventbus.EventBus

class UserSafeViewModelImpl : BaseViewModel<UserSafeView, UserApi>(), UserSafeContract {

    /**
     * These fields are assigned only in createView, and each request's onSuccess writes to one of
     * them.
     */
    lateinit var getSafeInfo: BaseLiveData<Bean<SafeInfo>>
    lateinit var bindThird: BaseLiveData<Bean<Any>>
    lateinit var unbindThird: BaseLiveData<Bean<Any>>

    override fun createView(): Subscription {

        getSafeInfo = BaseLiveData()
        // lifecycleOwner is force-unwrapped, so createView throws if no owner is attached.
        getSafeInfo.observe(lifecycleOwner!!, Observer {
            view?.showSafeInfo(it)
        })

        bindThird = BaseLiveData()
        // Index 0 makes this observer call showBindThird, and the unbind observer below passes 1
        // to reach showUnbindThird.
        bindThird.observe(lifecycleOwner!!, IndexedObserver(0, this))

        unbindThird = BaseLiveData()
        unbindThird.observe(lifecycleOwner!!, IndexedObserver(1, this))

        return BindingResult()
    }

    /** Passes bind (0) and unbind (1) results to the view. */
    class IndexedObserver(private val index: Int, private val owner: Any) :
        Observer<Bean<Any>> {

        /**
         * The owner is cast back to UserSafeViewModelImpl on every change, so the view is read
         * when the value arrives. A null view skips the call, and any index other than 0 or 1
         * throws.
         */
        override fun onChanged(it: Bean<Any>) {

            when (index) {
                0 -> (owner as UserSafeViewModelImpl).view?.showBindThird(it)
                1 -> (owner as UserSafeViewModelImpl).view?.showUnbindThird(it)
                else -> throw NullPointerException()
            }
        }
    }

    override fun requestSafeInfo() {
        val context = getContext()!!
        val observable = model!!.safeInfo()
        val callback = object : ResultCallback<Bean<SafeInfo>>() {
            override fun onError(e: Throwable) {
                // The view is force-unwrapped, so an error delivered after the view is gone throws
                // a NullPointerException.
                view!!.showError(e)
            }

            override fun onSuccess(result: Bean<SafeInfo>) {
                getSafeInfo.setValue(result)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo falls back to false, sending the request down the offline
        // branch.
        if (activeNetworkInfo?.isAvailable ?: false) {
            val observeScheduler = w.a.i.a.a.a_4
            Objects.requireNonNull(observeScheduler, "scheduler == null")
            val bufferSize = w.a.b_2.a
            val observed = b.c.a.a.a.O(bufferSize, "bufferSize", observable, observeScheduler, false, bufferSize)
            val subscribeScheduler = w.a.n.a.a_4
            // The subscription wraps callback in ResultObserverAdapter. A success lands in
            // getSafeInfo, whose observer forwards it to showSafeInfo.
            b.c.a.a.a.P(subscribeScheduler, "scheduler is null", observed, subscribeScheduler)
                .a(ResultObserverAdapter(callback))
        } else {
            // No network: fail the request and post event code 99
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

    /**
     * type and openId go to the model unchanged, nulls included. A success is written to bindThird
     * and reaches showBindThird through IndexedObserver 0.
     */
    override fun requestBindThird(type: String?, openId: String?) {
        val context = getContext()!!
        val observable = model!!.bindThird(type, openId)
        val callback = object : ResultCallback<Bean<Any>>() {
            override fun onError(e: Throwable) {
                view!!.showError(e)
            }

            override fun onSuccess(result: Bean<Any>) {
                bindThird.setValue(result)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo?.isAvailable ?: false) {
            val observeScheduler = w.a.i.a.a.a_4
            Objects.requireNonNull(observeScheduler, "scheduler == null")
            val bufferSize = w.a.b_2.a
            val observed = b.c.a.a.a.O(bufferSize, "bufferSize", observable, observeScheduler, false, bufferSize)
            val subscribeScheduler = w.a.n.a.a_4
            b.c.a.a.a.P(subscribeScheduler, "scheduler is null", observed, subscribeScheduler)
                .a(ResultObserverAdapter(callback))
        } else {
            // No network: fail the request and post event code 99
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

    /**
     * Follows the same network-gated flow as requestBindThird, but sends only the type, and its
     * result reaches showUnbindThird through IndexedObserver 1.
     */
    override fun requestUnbindThird(type: String) {
        val context = getContext()!!
        val observable = model!!.unbindThird(type)
        val callback = object : ResultCallback<Bean<Any>>() {
            override fun onError(e: Throwable) {
                view!!.showError(e)
            }

            override fun onSuccess(result: Bean<Any>) {
                unbindThird.setValue(result)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo?.isAvailable ?: false) {
            val observeScheduler = w.a.i.a.a.a_4
            Objects.requireNonNull(observeScheduler, "scheduler == null")
            val bufferSize = w.a.b_2.a
            val observed = b.c.a.a.a.O(bufferSize, "bufferSize", observable, observeScheduler, false, bufferSize)
            val subscribeScheduler = w.a.n.a.a_4
            b.c.a.a.a.P(subscribeScheduler, "scheduler is null", observed, subscribeScheduler)
                .a(ResultObserverAdapter(callback))
        } else {
            // No network: fail the request and post event code 99
            callback.onError(Throwable())
            // None of these request methods returns a value, so offline failure is reported only
            // through showError and this bus event.
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }
}
