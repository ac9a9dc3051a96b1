/*
 * Submits user feedback through the repository and shows the outcome. submitFeedback checks
 * connectivity, runs the request on the IO scheduler and writes a success into the feedback
 * LiveData on the main thread. createObservation's observer then passes the value to the view.
 * Errors and the offline case go directly to view.showError.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import androidx.lifecycle.Observer

import lib.comic.app.mvvm.contract.FeedbackView
import lib.comic.app.mvvm.contract.MyFeedbackViewModel
import lib.comic.app.mvvm.contract.TaskRepository
import lib.comic.app.mvvm.observation.EmptyObservation
import lib.tools.mvvm.base.AbstractObservation
import lib.tools.mvvm.base.ResultCallback
import lib.tools.mvvm.base.ResultObserverAdapter
import lib.tools.mvvm.event.BusEvent

import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MyFeedbackViewModelImpl : BaseViewModel<FeedbackView, TaskRepository>(), MyFeedbackViewModel {
    lateinit var feedback: BaseLiveData<Bean<Any>>
    override fun createObservation(): AbstractObservation {
        feedback = BaseLiveData<Bean<Any>>().apply {
            // Unlike the other view models, this one forces lifecycleOwner non-null, so
            // createObservation throws NullPointerException when no owner is set.
            observe(lifecycleOwner!!, object : Observer<Bean<Any>> {
                override fun onChanged(t: Bean<Any>?) {
                    view?.showFeedbackResult(t!!)
                }
            })
        }
        return EmptyObservation()
    }

    override fun submitFeedback(content: String, email: String) {
        // The context and the model must already be set; both are force-unwrapped.
        val context = getContext()!!
        // content and email go to the repository unchanged, with no check here for empty or
        // malformed values.
        val observable = model!!.submitFeedback(content, email)
        val receiver = object : ResultCallback<Bean<Any>> {
            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onSuccess(t: Bean<Any>) {
                // This throws UninitializedPropertyAccessException if createObservation has not
                // run yet.
                feedback.value = t
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // When no active network is reported, the request is never subscribed.
        if (activeNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(receiver))
        } else {
            // No network: fail the request and post event code 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }
}
