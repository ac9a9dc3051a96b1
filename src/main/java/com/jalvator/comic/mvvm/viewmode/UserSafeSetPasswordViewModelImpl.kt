/*
 * Sends a set-password request through the UserApi model and passes the outcome to the
 * UserSafeSetPasswordView. createView must run before any request succeeds. It creates the
 * setPassword live data and, when a lifecycle owner exists, observes it so that each stored result
 * reaches showSetPasswordResult. requestSetPassword checks connectivity first. It then either
 * subscribes to the model's observable with a callback that writes into setPassword, or reports an
 * error straight away.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.main.mvvm.core.binding.BindingResult
import app.main.mvvm.core.contract.UserApi
import app.main.mvvm.core.contract.UserSafeSetPasswordContract
import app.main.mvvm.core.contract.UserSafeSetPasswordView
import app.tools.common.event.BusEvent
import app.tools.common.request.ResultCallback
import app.tools.common.request.ResultObserverAdapter
import app.tools.common.request.Subscription
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import java.util.Objects
import org.greenrobot.eventbus.EventBus

class UserSafeSetPasswordViewModelImpl: BaseViewModel<UserSafeSetPasswordView, UserApi>(),
    UserSafeSetPasswordContract {

    /**
     * Only createView assigns this property, and onSuccess writes to it, so a success that arrives
     * before createView would hit an uninitialized lateinit property.
     */
    lateinit var setPassword: BaseLiveData<Bean<Any>>

    override fun createView(): Subscription {
        setPassword = BaseLiveData()
        // With no lifecycle owner, the live data is still created but nothing observes it, so
        // results are stored and never reach the view.
        lifecycleOwner?.let { owner ->
            setPassword.observe(owner, Observer {
                view?.showSetPasswordResult(it)
            })
        }
        return BindingResult()
    }

    override fun requestSetPassword(password: String) {
        val context = getContext()!!
        val observable = model!!.setPassword(password)
        val callback = object : ResultCallback<Bean<Any>>() {
            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onSuccess(result: Bean<Any>) {
                setPassword.setValue(result)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo falls back to false through the elvis operator, so it takes the
        // offline branch just like an unavailable network.
        if (activeNetworkInfo?.isAvailable ?: false) {
            val observeScheduler = w.a.i.a.a.a_4
            Objects.requireNonNull(observeScheduler, "scheduler == null")
            val bufferSize = w.a.b_2.a
            val observed = b.c.a.a.a.O(bufferSize, "bufferSize", observable, observeScheduler, false, bufferSize)
            val subscribeScheduler = w.a.n.a.a_4
            // The chain ends by wrapping callback in ResultObserverAdapter, so failures go to
            // showError and successes go into setPassword.
            b.c.a.a.a.P(subscribeScheduler, "scheduler is null", observed, subscribeScheduler)
                .a(ResultObserverAdapter(callback))
        } else {
            // No network: fail the request and post event code 99
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }
}
