/*
 * Logs a user in by password or by verification code and spreads the result across the session.
 * createRepository must run first: it observes the shared UserSession.loginLiveData for the view,
 * then returns the repository. Both login methods check the network and subscribe to the
 * repository call through ObservableOperators. On a 200 response that carries data, they store the
 * id, token and user in UserSession and in preferences, publish to loginLiveData and post event
 * 103 with "PHONE". Other codes, stream errors and the offline case go to view.onError.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.Observer
import app.base.common.session.UserSession
import app.comic.mvvm.user.contract.UserLoginView
import app.comic.mvvm.user.contract.UserLoginViewModelApi
import app.main.user.mvvm.contract.UserRepository
import app.main.user.mvvm.model.DefaultCommentSortType as UserRepositoryImpl
import app.support.common.helper.ObservableOperators
import app.tools.base.event.Event
import app.core.mvvm.model.Repository
import app.tools.base.core.JsonUtils as ResultCallback
import app.tools.net.callback.CallbackObserver as ResultConsumer
import app.core.ui.util.ActivityNavigator
import app.core.ui.util.GsonUtils
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.jalvator.comic.mvvm.view.activity.ChangeMobileHintActivityOEMMCLEWFN20240403
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import java.util.Objects
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class UserLoginViewModelNBEYIUBKJJFD20240403Impl : BaseViewModelNBEYIUBKJJFD20240403<UserLoginView, UserRepository>(),
    UserLoginViewModelApi {

    /**
     * lifecycleOwner is unwrapped with !!, so calling this without an owner throws a
     * NullPointerException. The observer is added to UserSession.loginLiveData, so a value that
     * any code sets there reaches this view while the owner is active.
     */
    override fun createRepository(): Repository {
        UserSession.loginLiveData
            .observe(lifecycleOwner!!, Observer { view?.onLoginResult(it) })
        return UserRepositoryImpl()
    }

    /**
     * A context and model must be set before calling; both are unwrapped with !!.
     */
    override fun login(mobile: String, password: String) {
        val context = getContext()!!
        val observable: Observable<Bean<UserInfo>> = model!!.login(mobile, password)
        val callback: ResultCallback<Bean<UserInfo>> = object : ResultCallback<Bean<UserInfo>>() {
            override fun onSuccess(t: Bean<UserInfo>) {
                // Only code 200 counts as success; any other code becomes an error carrying t.msg.
                // A 200 with null data does nothing at all: no session change, no view call and no
                // event.
                if (t.code == 200) {
                    val info: UserInfo? = t.data
                    if (info != null) {
                        // The session fields are filled before loginLiveData is set, so an
                        // observer that reads UserSession during onLoginResult already sees the
                        // new user and token.
                        UserSession.saveUserId(info.id.toString())
                        UserSession.saveAccessToken(info.access_token.toString())
                        UserSession.userInfo = info
                        UserSession.accessToken = info.access_token
                        // The context is read again because the result arrives later, and the
                        // outer one was only checked when the request started. If the context is
                        // gone or toJson returns null, the preference write is skipped but the
                        // login still completes.
                        val context: Context? = getContext()
                        if (context != null) {
                            val text: String? = GsonUtils.toJson(info)
                            if (text != null) {
                                ObservableOperators.savePreference(
                                    context, "context", "userInfo", "title", text, "content", "userInfo", 0,
                                    "userInfo", text
                                )
                            }
                        }
                        UserSession.loginLiveData.setValue(t)
                        val event: Event<*> = Event(103, "PHONE")
                        EventBus.getDefault().post(event)
                    }
                } else {
                    view?.onError(Throwable(t.msg))
                }
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        val connectivityManager: ConnectivityManager =
            systemService as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.getActiveNetworkInfo()
        // The consumer wraps callback, so the onSuccess and onError above are the only handlers of
        // the stream. The chain is built with the main-thread scheduler and the default buffer
        // size, then with the io scheduler.
        if (networkInfo != null && networkInfo.isAvailable()) {
            val scheduler = AndroidSchedulers.mainThread()
            Objects.requireNonNull(scheduler, "scheduler == null")
            val bufferSize = Flowable.bufferSize()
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

    /**
     * Follows the same flow as login, with the same !! preconditions on context and model, but the
     * response code can also trigger navigation, as the when below shows.
     */
    override fun loginWithVerifyCode(mobile: String, verify: String) {
        val context = getContext()!!
        val observable: Observable<Bean<UserInfo>> = model!!.loginWithVerifyCode(mobile, verify)
        val callback: ResultCallback<Bean<UserInfo>> = object : ResultCallback<Bean<UserInfo>>() {
            override fun onSuccess(t: Bean<UserInfo>) {
                // For example, code 200 with data logs the user in as login does; -2099 opens
                // ChangeMobileHintActivityOEMMCLEWFN20240403 and tells the view nothing; 500 or
                // any other code calls view.onError with t.msg.
                when (t.code) {
                    200 -> {
                        val info: UserInfo? = t.data
                        if (info != null) {
                            UserSession.saveUserId(info.id.toString())
                            UserSession.saveAccessToken(info.access_token.toString())
                            UserSession.userInfo = info
                            UserSession.accessToken = info.access_token
                            val context: Context? = getContext()
                            if (context != null) {
                                val text: String? = GsonUtils.toJson(info)
                                if (text != null) {
                                    ObservableOperators.savePreference(
                                        context, "context", "userInfo", "title", text, "content", "userInfo", 0,
                                        "userInfo", text
                                    )
                                }
                            }
                            UserSession.loginLiveData.setValue(t)
                            val event: Event<*> = Event(103, "PHONE")
                            EventBus.getDefault().post(event)
                        }
                    }

                    -2099 -> ActivityNavigator.navigate(ChangeMobileHintActivityOEMMCLEWFN20240403::class.java)
                    else -> view?.onError(Throwable(t.msg))
                }
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        val connectivityManager: ConnectivityManager =
            systemService as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.getActiveNetworkInfo()
        // When offline, neither the 200 branch nor the -2099 branch is reached, and the view only
        // gets onError.
        if (networkInfo != null && networkInfo.isAvailable()) {
            val scheduler = AndroidSchedulers.mainThread()
            Objects.requireNonNull(scheduler, "scheduler == null")
            val bufferSize = Flowable.bufferSize()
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
