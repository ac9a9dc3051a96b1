/*
 * Asks the repository to finish a task and passes the reply to the view through a lifecycle-bound
 * live value. observeData must run first. It creates finishData and binds the view's
 * showFinishTask to it, so a later successful finishTask reaches the view through setValue.
 * Failures, and calls made while offline, go to the view's onError instead.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import androidx.lifecycle.Observer

import app.comic.mvvm.base.contract.FinishTaskView
import app.comic.mvvm.base.contract.FinishTaskViewModel
import app.comic.mvvm.base.contract.TaskRepository
import app.comic.mvvm.base.observation.EmptyObservation
import tools.net.rx.callback.ResultCallback
import tools.net.rx.callback.ResultObserverAdapter
import tools.net.rx.callback.Subscription
import tools.net.rx.event.BusEvent

import com.jalvator.comic.mvvm.model.bean.FinishTaskBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class MyFinishTaskViewModelImpl : BaseViewModel<FinishTaskView, TaskRepository>(), FinishTaskViewModel {

    /**
     * Assigned only in observeData. Reading it earlier, as an early success callback would, throws
     * because it is lateinit.
     */
    lateinit var finishData: BaseLiveData<Bean<FinishTaskBean>>

    override fun observeData(): Subscription {
        finishData = BaseLiveData()
        // Needs a non-null lifecycleOwner now and a non-null view when a value is delivered; each
        // !! throws otherwise.
        finishData.observe(lifecycleOwner!!, Observer<Bean<FinishTaskBean>> { view!!.showFinishTask(it) })

        return EmptyObservation()

    }

    override fun finishTask(taskId: String) {
        val context = getContext()!!
        // The observable is built on every call but subscribed to only when the network check
        // below passes.
        val observable: Observable<Bean<FinishTaskBean>> = repository!!.finishTask(taskId)
        val receiver = object : ResultCallback<Bean<FinishTaskBean>>() {
            override fun onSuccess(result: Bean<FinishTaskBean>) {
                finishData.setValue(result)
            }

            override fun onError(e: Throwable) {
                view!!.onError(e)
            }
        }
        // Without an available network the receiver gets an error and code 99 is posted on the bus
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isAvailable) {
            // The request runs on the io scheduler and its result is handled on the main thread,
            // where the view is updated.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(receiver))
        } else {
            // When offline, onError runs at once on the calling thread with a Throwable that
            // carries no message.
            receiver.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any>(99, null))
        }
    }

}
