/*
 * Sends a new password through the repository and hands the server's reply to the view.
 * createRepository must run first: it creates the setPassword live data, links it to
 * view.onSetPassword, and returns the repository that setPassword later reads as model.
 * setPassword checks the network, wraps the request stream with two schedulers and subscribes. A
 * success is written into the live data, which forwards it to the view, while a failure goes
 * straight to view.onError.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import app.main.user.mvvm.contract.UserRepository
import core.app.user.safe.contract.UserSafeSetPasswordView
import core.app.user.safe.contract.UserSafeSetPasswordViewModel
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

class UserSafeSetPasswordViewModelImplNBEYIUBKJJFD20240403:
    BaseViewModelNBEYIUBKJJFD20240403<UserSafeSetPasswordView, UserRepository>(), UserSafeSetPasswordViewModel {

    /**
     * Holds the latest set-password reply. It is assigned only in createRepository, so reading or
     * writing it before that call throws UninitializedPropertyAccessException.
     */
    lateinit var setPassword: BaseLiveData<Bean<Any>>

    override fun createRepository(): BaseRepository {
        setPassword = BaseLiveData()
        val observer = object : Observer<Bean<Any>> {
            override fun onChanged(t: Bean<Any>?) {
                view?.onSetPassword(t!!)
            }
        }
        // The observer is registered only when a lifecycleOwner exists; without one, values
        // written in onSuccess reach no view through this path.
        lifecycleOwner?.let { setPassword.observe(it, observer) }
        return UserRepositoryImpl()
    }

    override fun setPassword(password: String) {
        val context = this.context!!
        val observable = model!!.setPassword(password)

        val observer = object : JsonUtils<Bean<Any>> {
            override fun onSuccess(t: Bean<Any>) {
                // Setting value instead of calling the view directly lets the live data deliver
                // the reply through the observer added in createRepository.
                setPassword.value = t
            }

            override fun onError(e: Throwable) {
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
                // The repository stream is first wrapped with the main-thread scheduler and the
                // default Flowable buffer size; that result is then wrapped with the io scheduler
                // before it is subscribed.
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
