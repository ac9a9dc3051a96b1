/*
 * Loads the user's current binding info and requests a mobile-number change, passing each reply to
 * the view. createRepository must run first. It creates both live data fields, links them to the
 * view's onBindInfoChanged and onBindResultChanged when a lifecycle owner exists, and returns the
 * repository that both requests read from model. Each request checks the network, then subscribes
 * on the io scheduler with callbacks on the main thread.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import app.tools.base.event.Event as EventMessage
import app.core.mvvm.model.Repository
import app.tools.base.core.JsonUtils
import app.tools.net.callback.CallbackObserver as RequestObserver
import app.mvvm.module.account.contract.OnClickHandler
import app.main.user.mvvm.contract.UserRepository
import app.mvvm.module.account.contract.ViewModelContract
import app.main.user.mvvm.model.DefaultCommentSortType as UserRepositoryImpl
import com.jalvator.comic.mvvm.model.bean.BindingInfo
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class ChangeMobileInfoViewModelImplNBEYIUBKJJFD20240403: BaseViewModelNBEYIUBKJJFD20240403<OnClickHandler,UserRepository>(),
    ViewModelContract {

    /**
     * Both fields are lateinit and set only in createRepository. A reply that arrives before it
     * has run throws UninitializedPropertyAccessException in onSuccess.
     */
    lateinit var changeBindInfo:BaseLiveData<Bean<BindingInfo>>
    lateinit var changeBindResult:BaseLiveData<Bean<Any>>

    override fun createRepository(): Repository? {
        changeBindInfo = BaseLiveData()
        changeBindResult = BaseLiveData()
        // The two observers are registered separately but under the same condition. With no
        // lifecycle owner, both fields still receive values that no view sees.
        lifecycleOwner?.let { owner ->
            changeBindInfo.observe(owner, {
                view?.onBindInfoChanged(it)
            })
        }
        lifecycleOwner?.let { owner ->
            changeBindResult.observe(owner, {
                view?.onBindResultChanged(it)
            })
        }
        return UserRepositoryImpl()
    }

    /**
     * getContext()!! and model!! throw NullPointerException at once if no context or model is
     * available yet, before any network check.
     */
    override fun requestMobileChange() {
        val context = getContext()!!
        val observable = model!!.requestMobileChange()
        val receiver = object : JsonUtils<Bean<Any>>(){
            override fun onSuccess(t: Bean<Any>) {
                changeBindResult.value = t
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(RequestObserver(receiver))
        } else {
            // No usable network: fail the request and post event 99
            receiver.onError(Throwable())
            // onError runs first, so the view's error handler sees the failure before any EventBus
            // subscriber of event 99 does.
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }
    }

    /**
     * Follows the same flow as requestMobileChange, but the reply is typed Bean<BindingInfo> and
     * lands in changeBindInfo, so only onBindInfoChanged fires.
     */
    override fun requestBindInfo() {
        val context = getContext()!!
        val observable = model!!.requestBindInfo()
        val receiver = object : JsonUtils<Bean<BindingInfo>>(){
            override fun onSuccess(t: Bean<BindingInfo>) {
                changeBindInfo.value = t
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(RequestObserver(receiver))
        } else {
            // No usable network: fail the request and post event 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }
    }
}
