/*
 * Sends a privacy-mode change through the user repository and hands the result to the view.
 * createRepository creates the privacyMode holder and, when a lifecycle owner exists, attaches an
 * observer that forwards each value to handleCodeResponse. It then returns a
 * DefaultCommentSortType. updatePrivacyMode calls setPrivacyMode, stores a successful result in
 * privacyMode and sends failures to handleError.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.comic.module.feature.contract.PrivacyModeViewModel as PrivacyModeController
import app.comic.module.feature.contract.CodeCallback as PrivacyModeView
import app.main.user.mvvm.contract.UserRepository as UserApi
import app.tools.base.event.Event as BusEvent
import app.tools.net.callback.JsonUtils as ResultCallback
import app.tools.net.callback.CallbackObserver as ResultObserverAdapter
import app.core.mvvm.model.Repository
import app.main.user.mvvm.model.DefaultCommentSortType
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403 as BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class PrivacyModeViewModelImpl : BaseViewModel<PrivacyModeView, UserApi>(), PrivacyModeController {

    /**
     * Assigned only in createRepository, so updatePrivacyMode must not succeed before the repository is
     * created.
     */
    lateinit var privacyMode: BaseLiveData<Bean<Int>>

    override fun createRepository(): Repository {
        privacyMode = BaseLiveData()
        val privacyModeObserver = object : Observer<Bean<Int>> {
            override fun onChanged(t: Bean<Int>) {
                view?.handleCodeResponse(t)
            }
        }
        lifecycleOwner?.let { privacyMode.observe(it, privacyModeObserver) }
        return DefaultCommentSortType()
    }

    override fun updatePrivacyMode(type: Int, password: String) {
        // context and model are asserted non-null before the network check, so either being null
        // throws even offline.
        val context = context!!
        // type and password go to setPrivacyMode unchanged, and nothing here validates them.
        val observable = model!!.setPrivacyMode(type, password)
        val callback = object : ResultCallback<Bean<Int>> {
            override fun onSuccess(t: Bean<Int>) {
                privacyMode.value = t
            }

            override fun onError(e: Throwable) {
                view?.handleError(e)
            }
        }
        // Requests only go out with an available network; otherwise the failure is reported and broadcast
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo counts as offline through the elvis default.
        if (connectivityManager.activeNetworkInfo?.isAvailable ?: false) {
            // onSuccess runs on the main thread, where privacyMode is updated and its observer
            // calls the view, while the request itself runs on the io pool.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            // Offline, the request is never made; onError runs synchronously with a message-less
            // Throwable and event code 99 carries no payload.
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }
}
