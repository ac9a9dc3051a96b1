/*
 * Logs a user in by SMS code or by password through UserApi. On a 200 reply it stores the returned
 * UserInfo in AppDataStore and in the "userInfo" SharedPreferences file. Results reach
 * UserLoginView through AppDataStore.loginResult, a LiveData held outside this class, which
 * bindLiveData observes with a forced lifecycleOwner. Each login runs its request on the io
 * scheduler with results on the main thread. Without a network, each instead reports an immediate
 * error and posts bus event 99. Only the code login handles reply code -2099.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.comic.core.data.AppDataStore
import app.comic.core.mvvm.contract.UserApi
import app.comic.core.mvvm.contract.UserLoginView
import app.comic.core.mvvm.contract.UserLoginViewModel
import app.comic.core.mvvm.model.BindingResult
import app.tools.core.base.ResultCallback
import app.tools.core.base.ResultObserverAdapter
import app.tools.core.base.Subscription
import app.tools.core.event.BusEvent
import app.tools.core.util.ActivityNavigator
import app.tools.core.util.TrackingHelper
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.jalvator.comic.mvvm.view.activity.ChangeMobileHintActivity
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * 登陆
 */
class UserLoginViewModelImpl : BaseViewModel<UserLoginView, UserApi>(), UserLoginViewModel {

    override fun bindLiveData(): Subscription {
        // loginResult lives in AppDataStore, so LiveData can redeliver a value set by an earlier
        // login when this observer becomes active.
        AppDataStore.loginResult.observe(
            lifecycleOwner!!,
            Observer {
                view?.onLoginResult(it)
            })

        return BindingResult()
    }

    override fun loginWithCode(mobile: String, verify: String) {
        val context = requireContext()!!
        val observable: Observable<Bean<UserInfo>> =
            model!!.loginWithCode(mobile = mobile, verify = verify)
        val callback = object : ResultCallback<Bean<UserInfo>> {
            override fun onSuccess(t: Bean<UserInfo>) {
                // Outcome by code: 200 stores the session, and -2099 opens
                // ChangeMobileHintActivity without telling the view. Any other code becomes
                // onError carrying t.msg, so code 500 with msg "x" reaches the view as
                // Throwable("x").
                when (t.code) {
                    200 -> {
                        // A 200 reply with null data is dropped silently, with no store, no
                        // loginResult and no error.
                        t.data?.let {
                            AppDataStore.userId = it.id.toString()
                            // toString turns a null access_token into the text "null" in
                            // accessToken, while token receives the raw value.
                            AppDataStore.accessToken = it.access_token.toString()
                            AppDataStore.userInfo = it
                            AppDataStore.token = it.access_token
                            // 将用户信息以 JSON 保存到本地
                            val currentContext = requireContext()
                            if (currentContext != null) {
                                val json = TrackingHelper.toJson(it)
                                if (json != null) {
                                    // apply updates the in-memory preferences at once and writes
                                    // to disk in the background, replacing any earlier login saved
                                    // under this key.
                                    currentContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                                        .edit()
                                        .putString("userInfo", json)
                                        .apply()
                                }
                            }
                            // Set after AppDataStore is filled, so observers of loginResult
                            // already see the new id and token. Event 103 with payload "PHONE"
                            // follows.
                            AppDataStore.loginResult.value = t
                            EventBus.getDefault().post(BusEvent(103, "PHONE"))
                        }
                    }
                    -2099 -> {
                        ActivityNavigator.start(ChangeMobileHintActivity::class.java)
                    }
                    else -> {
                        view?.onError(Throwable(t.msg))
                    }
                }
            }

            override fun onError(throwable: Throwable) {
                view?.onError(throwable)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // 有网络时发起请求并在主线程回调；无网络时直接回调失败并发送无网络事件
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            // Runs synchronously on the calling thread, and the Throwable has no message, so the
            // view receives a null message.
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

    override fun loginWithPassword(mobile: String, password: String) {
        val context = requireContext()!!
        val observable: Observable<Bean<UserInfo>> =
            model!!.loginWithPassword(mobile = mobile, password = password)
        val callback = object : ResultCallback<Bean<UserInfo>> {
            override fun onSuccess(t: Bean<UserInfo>) {
                // Uses the same storage steps as the code login but has no -2099 branch, so that
                // code falls into the else and reaches the view as an error.
                if (t.code == 200) {
                    t.data?.let {
                        AppDataStore.userId = it.id.toString()
                        AppDataStore.accessToken = it.access_token.toString()
                        AppDataStore.userInfo = it
                        AppDataStore.token = it.access_token
                        // 将用户信息以 JSON 保存到本地
                        val currentContext = requireContext()
                        if (currentContext != null) {
                            val json = TrackingHelper.toJson(it)
                            if (json != null) {
                                currentContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("userInfo", json)
                                    .apply()
                            }
                        }
                        AppDataStore.loginResult.value = t
                        EventBus.getDefault().post(BusEvent(103, "PHONE"))
                    }
                } else {
                    view?.onError(Throwable(t.msg))
                }
            }

            override fun onError(throwable: Throwable) {
                view?.onError(throwable)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // 有网络时发起请求并在主线程回调；无网络时直接回调失败并发送无网络事件
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }


}
