/*
 * Sends user feedback, made of content and an email, through the model and reports the outcome to
 * a FeedbackView. createRepository creates the feedback live data with an observer that calls
 * view.onFeedbackResult. sendFeedback subscribes to the model's observable on the I/O scheduler
 * when a network is available and stores a success result in that field. Errors, and calls made
 * while offline, go to view.onError, and the offline path also posts an event on the default
 * EventBus.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.tools.base.event.Event
import app.core.mvvm.model.Repository
import app.tools.net.callback.JsonUtils as ResultCallback
import app.tools.net.callback.CallbackObserver as ResultSubscriber
import app.module.mvvm.main.contract.FeedbackView
import app.module.mvvm.main.contract.FeedbackViewModel
import app.ui.mvvm.page.contract.MyModel
import app.ui.mvvm.page.repository.CommentSortTypeImpl as MyRepository
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MyFeedbackViewModelNBEYIUBKJJFD20240403Impl : BaseViewModelNBEYIUBKJJFD20240403<FeedbackView, MyModel>(),
    FeedbackViewModel {

    /**
     * Assigned only in createRepository, so a sendFeedback success that arrives before then would
     * throw on this lateinit field.
     */
    lateinit var feedback: BaseLiveData<Bean<Any>>

    override fun createRepository(): Repository {
        feedback = BaseLiveData()
        // lifecycleOwner!! makes a non-null owner a precondition of createRepository; a null owner
        // throws here before the repository is returned.
        feedback.observe(lifecycleOwner!!, object : Observer<Bean<Any>> {
            override fun onChanged(o: Bean<Any>) {
                view?.onFeedbackResult(o)
            }
        })

        return MyRepository()
    }

    /**
     * content and email are passed to the model unchanged, and nothing here checks that they are
     * non-empty.
     */
    override fun sendFeedback(content: String, email: String) {
        val context = getContext()!!
        val observable = model!!.sendFeedback(content, email)
        val receiver = object : ResultCallback<Bean<Any>> {
            override fun onError(e: Throwable) {
                view?.onError(e)
            }

            override fun onSuccess(t: Bean<Any>) {
                feedback.value = t
            }

        }
        val activeNetworkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // Subscribed only when a network is available; results reach the receiver on the main
        // thread.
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
