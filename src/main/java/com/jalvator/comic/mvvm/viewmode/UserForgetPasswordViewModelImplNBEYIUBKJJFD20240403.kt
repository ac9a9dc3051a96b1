/*
 * Sends a password reset for a mobile number, with a new password and a verification code, and
 * sends the result to the view. createRepository creates the forget LiveData, attaches an observer
 * that calls mView.onForgetResult when a lifecycle owner exists, and returns the repository, so
 * forgetPassword must run after it. With a network, the observable from mModel is subscribed
 * through ObservableOperators and a success is set into forget. Without one, the callback fails at
 * once.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.Observer
import app.comic.mvvm.user.contract.UserForgetPasswordView
import app.comic.mvvm.user.contract.UserForgetPasswordViewModelApi
import app.comic.mvvm.user.contract.UserRepository
import app.comic.mvvm.user.model.UserRepositoryImpl
import app.support.common.helper.ObservableOperators
import app.tools.core.event.Event
import app.tools.core.net.CommentSortType
import app.tools.core.net.ResultCallback
import app.tools.core.net.ResultConsumer
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import java.util.Objects
import u143d.u11e5.u11e5.u145a
import uda0.u11e5.u10b6

class UserForgetPasswordViewModelImplNBEYIUBKJJFD20240403 :
    BaseViewModelNBEYIUBKJJFD20240403<UserForgetPasswordView, UserRepository>(),
    UserForgetPasswordViewModelApi {
    /**
     * Assigned in createRepository; the success path of forgetPassword throws
     * UninitializedPropertyAccessException if that has not run.
     */
    lateinit var forget: BaseLiveData<Bean<Any>>

    override fun createRepository(): CommentSortType {
        val forgetData = BaseLiveData<Bean<Any>>()
        forget = forgetData
        val forgetObserver = Observer<Bean<Any>> { mView?.onForgetResult(it) }
        // Observers are only attached while a lifecycle owner is present
        lifecycleOwner?.let { forgetData.observe(it, forgetObserver) }
        return UserRepositoryImpl()
    }

    /**
     * Needs getContext() and mModel to be non-null, since both are unwrapped with !!. Errors, the
     * offline case included, reach mView.onError directly rather than through forget.
     */
    override fun forgetPassword(mobile: String, password: String, verify: String) {
        val context = getContext()!!
        val observable: u10b6<Bean<Any>> = mModel!!.forgetPassword(mobile, password, verify)
        val callback: ResultCallback<Bean<Any>> = object : ResultCallback<Bean<Any>>() {
            override fun onSuccess(t: Bean<Any>) {
                forget.setValue(t)
            }

            override fun onError(e: Throwable) {
                mView?.onError(e)
            }
        }
        val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        val connectivityManager: ConnectivityManager =
            systemService as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.getActiveNetworkInfo()
        // Only a non-null network info that reports available sends the request; otherwise nothing
        // is subscribed and the observable from mModel is left unused.
        if (networkInfo != null && networkInfo.isAvailable()) {
            val scheduler = uda0.u11e5.u1471.u11e5.u11e5.ᇥ
            Objects.requireNonNull(scheduler, "scheduler == null")
            val bufferSize = uda0.u11e5.u14c7_2.ᇥ
            val scheduled = ObservableOperators.applyBufferedScheduler(
                bufferSize, "bufferSize", observable, scheduler, false, bufferSize
            )
            val deliveryScheduler = uda0.u11e5.u133c.u11e5.ᇥ
            ObservableOperators.applyScheduler(deliveryScheduler, "scheduler is null", scheduled, deliveryScheduler)
                .ᇥ(ResultConsumer(callback))
        } else {
            // Without a network connection the request fails and event 99 is posted
            callback.onError(Throwable())
            val event: Event<*> = Event<Any?>(99, null)
            u145a.ᑚ().ဍ(event)
        }
    }
}
