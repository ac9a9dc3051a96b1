/*
 * Loads the account's safety info and binds or unbinds a third-party account, handing each server
 * reply to the view. createRepository has to run before any request: it creates three live data
 * fields, ties each one to its view callback on lifecycleOwner, and returns the repository used as
 * model. Each request method takes the same path: ask the repository for a stream, check the
 * network, then subscribe through the scheduler wrappers. Successes land in the matching live data
 * and reach the view through its observer, while failures, including the no-network case, go
 * directly to view.onError.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.jalvator.comic.mvvm.model.bean.SafeInfo
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import app.main.user.mvvm.contract.UserRepository
import core.app.user.safe.contract.UserSafeView
import core.app.user.safe.contract.UserSafeViewModel
import app.main.user.mvvm.model.DefaultCommentSortType as UserRepositoryImpl
import app.core.mvvm.model.Repository as BaseRepository
import app.tools.net.callback.CallbackObserver
import app.tools.net.callback.JsonUtils
import app.tools.base.event.Event as MessageEvent
import app.support.common.helper.ObservableOperators
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.util.Objects

class UserSafeViewModelNBEYIUBKJJFD20240403Impl :
    BaseViewModelNBEYIUBKJJFD20240403<UserSafeView, UserRepository>(), UserSafeViewModel {

    /**
     * Each of these three fields is assigned only in createRepository; touching one before that
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var getSafeInfo: BaseLiveData<Bean<SafeInfo>>
    lateinit var bindThird: BaseLiveData<Bean<Any>>
    lateinit var unbindThird: BaseLiveData<Bean<Any>>

    override fun createRepository(): BaseRepository {
        getSafeInfo = BaseLiveData()
        // lifecycleOwner!! makes createRepository throw NullPointerException when no owner is set,
        // so it must be called once one exists.
        getSafeInfo.observe(lifecycleOwner!!, object : Observer<Bean<SafeInfo>> {
            override fun onChanged(t: Bean<SafeInfo>?) {
                view?.onGetSafeInfo(t!!)
            }
        })

        bindThird = BaseLiveData()
        bindThird.observe(lifecycleOwner!!, object : Observer<Bean<Any>> {
            override fun onChanged(t: Bean<Any>?) {
                view?.onBindThird(t!!)
            }
        })

        unbindThird = BaseLiveData()
        unbindThird.observe(lifecycleOwner!!, object : Observer<Bean<Any>> {
            override fun onChanged(t: Bean<Any>?) {
                view?.onUnbindThird(t!!)
            }
        })
        return UserRepositoryImpl()
    }

    override fun getSafeInfo() {
        val context = this.context!!
        val observable = model!!.getSafeInfo()

        val observer = object : JsonUtils<Bean<SafeInfo>> {
            override fun onSuccess(t: Bean<SafeInfo>) {
                // The reply is pushed into getSafeInfo rather than to the view, so the observer
                // from createRepository delivers it as onGetSafeInfo.
                getSafeInfo.value = t
            }

            override fun onError(e: Throwable) {
                // With no view attached, the error is dropped here, whereas bindThird and
                // unbindThird require a view in their onError.
                view?.onError(e)
            }
        }

        context.apply {
            // Subscribe only when a network is available; otherwise fail and post event 99
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = connectivityManager.activeNetworkInfo
            if (info == null || !info.isAvailable) {
                observer.onError(Throwable())
                EventBus.getDefault().post(MessageEvent<Any>(99, null))
            } else {
                val mainScheduler = AndroidSchedulers.mainThread()
                Objects.requireNonNull(mainScheduler, "scheduler == null")
                val bufferSize = Flowable.bufferSize()
                // The repository stream is wrapped with the main-thread scheduler and the default
                // Flowable buffer size, and that result with the io scheduler; the final stream is
                // the one subscribed.
                val observeOn = ObservableOperators.applyBufferedScheduler(
                    bufferSize, "bufferSize", observable, mainScheduler, false, bufferSize
                )
                val ioScheduler = Schedulers.io()
                ObservableOperators.applyScheduler(ioScheduler, "scheduler is null", observeOn, ioScheduler)
                    .subscribe(CallbackObserver(observer))
            }
        }
    }

    /**
     * Both type and openId go to the repository as given and may be null; the reply ends up in
     * bindThird and then onBindThird.
     */
    override fun bindThird(type: String?, openId: String?) {
        val context = this.context!!
        val observable = model!!.bindThird(type, openId)

        val observer = object : JsonUtils<Bean<Any>> {
            override fun onSuccess(t: Bean<Any>) {
                bindThird.value = t
            }

            override fun onError(e: Throwable) {
                view!!.onError(e)
            }
        }

        context.apply {
            // Subscribe only when a network is available; otherwise fail and post event 99
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = connectivityManager.activeNetworkInfo
            // In this branch the stream returned by model.bindThird is never subscribed.
            if (info == null || !info.isAvailable) {
                observer.onError(Throwable())
                EventBus.getDefault().post(MessageEvent<Any>(99, null))
            } else {
                val mainScheduler = AndroidSchedulers.mainThread()
                Objects.requireNonNull(mainScheduler, "scheduler == null")
                val bufferSize = Flowable.bufferSize()
                val observeOn = ObservableOperators.applyBufferedScheduler(
                    bufferSize, "bufferSize", observable, mainScheduler, false, bufferSize
                )
                val ioScheduler = Schedulers.io()
                ObservableOperators.applyScheduler(ioScheduler, "scheduler is null", observeOn, ioScheduler)
                    .subscribe(CallbackObserver(observer))
            }
        }
    }

    /**
     * Unlike bindThird, type is non-null here and no openId is sent; the reply goes to unbindThird
     * and then onUnbindThird.
     */
    override fun unbindThird(type: String) {
        val context = this.context!!
        val observable = model!!.unbindThird(type)

        val observer = object : JsonUtils<Bean<Any>> {
            override fun onSuccess(t: Bean<Any>) {
                unbindThird.value = t
            }

            override fun onError(e: Throwable) {
                view!!.onError(e)
            }
        }

        context.apply {
            // Subscribe only when a network is available; otherwise fail and post event 99
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = connectivityManager.activeNetworkInfo
            if (info == null || !info.isAvailable) {
                // The bare Throwable carries no message, so onError gets only the failure itself;
                // the event is posted after the view has been told.
                observer.onError(Throwable())
                EventBus.getDefault().post(MessageEvent<Any>(99, null))
            } else {
                val mainScheduler = AndroidSchedulers.mainThread()
                Objects.requireNonNull(mainScheduler, "scheduler == null")
                val bufferSize = Flowable.bufferSize()
                val observeOn = ObservableOperators.applyBufferedScheduler(
                    bufferSize, "bufferSize", observable, mainScheduler, false, bufferSize
                )
                val ioScheduler = Schedulers.io()
                ObservableOperators.applyScheduler(ioScheduler, "scheduler is null", observeOn, ioScheduler)
                    .subscribe(CallbackObserver(observer))
            }
        }
    }
}
