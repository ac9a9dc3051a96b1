/*
 * Sends a single comment through the CommentApi and passes the server result to
 * CommentView.onSendComment. bindSubscription creates the sendComment field and observes it when a
 * lifecycle owner exists, and it must run before any successful result arrives. Requests run on
 * the io pool and are observed on the main thread, and errors go to view.onError. When no network
 * is available the error fires at once and event 99 is posted to the default EventBus.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.comic.core.mvvm.contract.CommentApi
import app.comic.core.mvvm.contract.CommentContract
import app.comic.core.mvvm.contract.CommentView
import app.comic.core.mvvm.impl.NoopSubscription
import app.tools.common.event.BusEvent
import app.tools.common.mvvm.ResultCallback
import app.tools.common.mvvm.ResultObserverAdapter
import app.tools.common.mvvm.Subscription
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class CommentViewModelImpl : BaseViewModel<CommentView, CommentApi>(), CommentContract {
    lateinit var sendComment: BaseLiveData<Bean<Any>>
    /**
     * Unlike the list view model, this one requires a non-null chapterId, and the context and api
     * must be attached or the assertions throw.
     */
    override fun sendComment(bookId: String, chapterId: String, content: String) {
        val context = getContext()!!
        val observable = api!!.sendComment(bookId, chapterId, content)
        val receiver = object : ResultCallback<Bean<Any>>() {
            override fun onSuccess(t: Bean<Any>) {
                // Storing the result is what reaches the view, through the observer set in
                // bindSubscription; without an owner the value is kept but never forwarded.
                sendComment.value = t
            }
            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo counts as unavailable.
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(receiver))
        } else {
            // 网络不可用：直接回调错误，并发出 99 事件
            receiver.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any>(99, null))
        }
    }

    override fun bindSubscription(): Subscription {
        sendComment = BaseLiveData<Bean<Any>>()
        lifecycleOwner?.let { owner ->
            sendComment.observe(owner, Observer {
                view?.onSendComment(it)
            })
        }
        return NoopSubscription()
    }
}
