/*
 * Reports a task as finished by its id and passes the resulting FinishTaskBean wrapper to a
 * FinishTaskView. createRepository sets up the finishData live data with an observer that calls
 * view.onFinishTask. finishTask subscribes to the model's observable on the I/O scheduler when a
 * network is available and stores a success value in finishData. Errors and offline calls go to
 * view.onError, and offline calls also post an event on the default EventBus.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.tools.base.event.Event
import app.core.mvvm.model.Repository
import app.tools.net.callback.JsonUtils as ResultCallback
import app.tools.net.callback.CallbackObserver as ResultSubscriber
import app.module.mvvm.main.contract.FinishTaskView
import app.module.mvvm.main.contract.FinishTaskViewModel
import app.ui.mvvm.page.contract.MyModel
import app.ui.mvvm.page.repository.CommentSortTypeImpl as MyRepository
import com.jalvator.comic.mvvm.model.bean.FinishTaskBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MyFinishTaskViewModelImplNBEYIUBKJJFD20240403 : BaseViewModelNBEYIUBKJJFD20240403<FinishTaskView, MyModel>(),
    FinishTaskViewModel {

    /**
     * Assigned only in createRepository, which must run before a finishTask result arrives.
     */
    lateinit var finishData: BaseLiveData<Bean<FinishTaskBean>>

    override fun createRepository(): Repository {
        finishData = BaseLiveData()
        // Needs a non-null lifecycleOwner, or the !! throws.
        finishData.observe(lifecycleOwner!!, object : Observer<Bean<FinishTaskBean>> {
            override fun onChanged(o: Bean<FinishTaskBean>) {
                // view!! requires a view to be attached when the value is delivered; a null view
                // throws a NullPointerException here instead of the result being dropped as with a
                // safe call.
                view!!.onFinishTask(o)
            }
        })
        return MyRepository()
    }

    /**
     * taskId goes to the model unchanged. Context and model must be non-null, or the !! below
     * throws before any request starts.
     */
    override fun finishTask(taskId: String) {
        val context = getContext()!!
        val observable = model!!.finishTask(taskId)
        val receiver = object : ResultCallback<Bean<FinishTaskBean>> {
            override fun onSuccess(t: Bean<FinishTaskBean>) {
                finishData.value = t
            }

            override fun onError(e: Throwable) {
                // Also reached synchronously from the offline branch below, so in that case a view
                // must be attached at call time.
                view!!.onError(e)
            }

        }
        val activeNetworkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // Only this branch subscribes, so no request is made without an available network.
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultSubscriber(receiver))
        } else {
            // No network available: fail the request and broadcast event code 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(Event<Any?>(99, null))
        }
    }
}
