/*
 * Lets a user change nickname, gender and signature and sends the result to the attached view.
 * createRepository must run first: it creates both LiveData holders, hooks each to a view callback
 * when a lifecycle owner exists, and returns the repository. updateUserInfo then checks the active
 * network and subscribes to the repository call through ObservableOperators. A success is set into
 * editUserInfo, whose observer forwards it to view.onEditUserInfoResult, while failures go
 * straight to view.onError.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.Observer
import app.comic.mvvm.user.contract.UserEditView
import app.comic.mvvm.user.contract.UserEditViewModelApi
import app.main.user.mvvm.contract.UserRepository
import app.main.user.mvvm.model.DefaultCommentSortType as UserRepositoryImpl
import app.tools.base.event.Event
import app.core.mvvm.model.Repository
import app.tools.base.core.JsonUtils as ResultCallback
import app.tools.net.callback.CallbackObserver as ResultConsumer
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import app.support.common.helper.ObservableOperators
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.util.Objects

class UserEditViewModelNBEYIUBKJJFD20240403Impl : BaseViewModelNBEYIUBKJJFD20240403<UserEditView, UserRepository>(),
    UserEditViewModelApi {
    /**
     * Assigned in createRepository; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userInfoLiveData: BaseLiveData<Bean<Any>>
    /**
     * Receives successful update results; its observer is the only path to
     * view.onEditUserInfoResult.
     */
    lateinit var editUserInfo: BaseLiveData<Bean<Any>>

    override fun createRepository(): Repository {
        val userInfoData = BaseLiveData<Bean<Any>>()
        userInfoLiveData = userInfoData
        // view is read when a value arrives, so results that arrive while no view is attached are
        // dropped.
        val userInfoObserver = Observer<Bean<Any>> { view?.onUserInfoResult(it) }
        // Observers are only attached while a lifecycle owner is present
        lifecycleOwner?.let { userInfoData.observe(it, userInfoObserver) }
        val editUserInfoData = BaseLiveData<Bean<Any>>()
        editUserInfo = editUserInfoData
        val editUserInfoObserver = Observer<Bean<Any>> { view?.onEditUserInfoResult(it) }
        lifecycleOwner?.let { editUserInfoData.observe(it, editUserInfoObserver) }
        return UserRepositoryImpl()
    }

    /**
     * A context and model must be set before calling; both are unwrapped with !!.
     */
    override fun updateUserInfo(nickname: String, gender: Int, sign: String) {
        val context = getContext()!!
        val observable: Observable<Bean<Any>> = model!!.updateUserInfo(nickname, gender, sign)
        // Success never calls the view directly: it reaches the view only through editUserInfo, so
        // only if an observer was attached in createRepository and the owner is active.
        val callback: ResultCallback<Bean<Any>> = object : ResultCallback<Bean<Any>>() {
            override fun onSuccess(t: Bean<Any>) {
                editUserInfo.setValue(t)
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        // The cast throws ClassCastException if the service is null or of another type; a null or
        // unavailable active network selects the offline branch.
        val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        val connectivityManager: ConnectivityManager =
            systemService as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.getActiveNetworkInfo()
        if (networkInfo != null && networkInfo.isAvailable()) {
            val scheduler = AndroidSchedulers.mainThread()
            Objects.requireNonNull(scheduler, "scheduler == null")
            val bufferSize = Flowable.bufferSize()
            // The request passes through two ObservableOperators helpers, first with the
            // main-thread scheduler and Flowable's default buffer size, then with the io
            // scheduler; the consumer wraps the same callback that the offline branch uses.
            val scheduled = ObservableOperators.applyBufferedScheduler(
                bufferSize, "bufferSize", observable, scheduler, false, bufferSize
            )
            val deliveryScheduler = Schedulers.io()
            ObservableOperators.applyScheduler(deliveryScheduler, "scheduler is null", scheduled, deliveryScheduler)
                .subscribe(ResultConsumer(callback))
        } else {
            // Without a network connection the request fails and event 99 is posted
            callback.onError(Throwable())
            val event: Event<*> = Event<Any?>(99, null)
            EventBus.getDefault().post(event)
        }
    }
}
