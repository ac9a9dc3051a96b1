/*
 * Backs a pop-up controller by fetching a switch value and pop content through the PopApi model
 * and handing each result to the view. createRepository creates two LiveData holders and wires
 * each to its view callback, so it must run before either load succeeds. loadPopSwitch and
 * loadPopContent share one path: they check connectivity, run the request on the io pool, deliver
 * the result on the main thread and store it in the matching holder. Failures go to view.onError.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.comic.core.mvvm.contract.PopApi
import com.reader.comic.ui.contract.PopControllerContract as PopController
import com.reader.comic.ui.contract.PopControllerView as PopView
import app.tools.base.event.Event as BusEvent
import app.tools.net.callback.JsonUtils as ResultCallback
import app.tools.net.callback.CallbackObserver as ResultObserverAdapter
import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository
import com.jalvator.comic.mvvm.model.bean.PopContentBean
import com.jalvator.comic.mvvm.model.bean.PopSwitchBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403 as BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class PopControllerViewModelImpl : BaseViewModel<PopView, PopApi>(), PopController {

    /**
     * Assigned only in createRepository; a load succeeding before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var popSwitch: BaseLiveData<Bean<PopSwitchBean>>
    lateinit var popContentBean: BaseLiveData<Bean<PopContentBean>>

    override fun createRepository(): Repository {
        // Each call replaces the holder with a fresh one. Observers attached to an earlier
        // instance stay on it and no longer receive new results.
        popSwitch = BaseLiveData()
        val popSwitchObserver = object : Observer<Bean<PopSwitchBean>> {
            override fun onChanged(t: Bean<PopSwitchBean>) {
                // view is read at delivery time, so a result arriving while no view is attached is
                // dropped rather than throwing.
                view?.onPopSwitch(t)
            }
        }
        // Without a lifecycle owner no observer is attached, so loads still store values but the
        // view is never told.
        lifecycleOwner?.let { popSwitch.observe(it, popSwitchObserver) }
        popContentBean = BaseLiveData()
        val popContentObserver = object : Observer<Bean<PopContentBean>> {
            override fun onChanged(t: Bean<PopContentBean>) {
                view?.onPopContent(t)
            }
        }
        lifecycleOwner?.let { popContentBean.observe(it, popContentObserver) }
        // The created PopApi object is cast to Repository, so it must implement that type or the
        // cast throws ClassCastException.
        return Api.create(PopApi::class.java) as Repository
    }

    override fun loadPopContent() {
        // Both non-null assertions run before the connectivity check, so a missing context or
        // model throws even when offline.
        val context = getContext()!!
        val observable = model!!.fetchPopContent()
        val callback = object : ResultCallback<Bean<PopContentBean>> {
            override fun onSuccess(t: Bean<PopContentBean>) {
                popContentBean.value = t
            }

            override fun onFailed(e: Throwable) {
                view?.onError(e)
            }
        }
        // Requests only go out with an available network; otherwise the failure is reported and broadcast
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo counts as offline through the elvis default.
        if (connectivityManager.activeNetworkInfo?.isAvailable ?: false) {
            // Results arrive on the main thread, so the LiveData update and the view callbacks
            // happen there. The later subscribeOn still moves the upstream work onto the io pool,
            // whatever its place in the chain.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            // Runs synchronously on the calling thread with a message-less Throwable, and only
            // then is event code 99 posted with no payload.
            callback.onFailed(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

    override fun loadPopSwitch() {
        val context = getContext()!!
        val observable = model!!.fetchPopSwitch()
        val callback = object : ResultCallback<Bean<PopSwitchBean>> {
            override fun onSuccess(t: Bean<PopSwitchBean>) {
                popSwitch.value = t
            }

            override fun onFailed(e: Throwable) {
                view?.onError(e)
            }
        }
        // Requests only go out with an available network; otherwise the failure is reported and broadcast
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Same check and flow as loadPopContent, differing only in the request and in the holder
        // that is updated.
        if (connectivityManager.activeNetworkInfo?.isAvailable ?: false) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            callback.onFailed(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }
}
