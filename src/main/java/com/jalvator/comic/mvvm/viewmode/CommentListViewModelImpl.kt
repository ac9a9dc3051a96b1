/*
 * Fetches a book's paged comment list and posts new comments through the CommentApi, handing
 * results to the CommentListView through three live-data fields. bindSubscription has to run
 * first: it creates those fields and, when a lifecycle owner exists, attaches observers that
 * forward each new value to the view. Each request runs on the io pool and is delivered on the
 * main thread, where onSuccess stores the result in the matching field, while failures go straight
 * to view.onError. With no usable network the request is never subscribed, the error callback
 * fires synchronously and event 99 is posted on the default EventBus.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.comic.core.mvvm.contract.CommentApi
import app.comic.core.mvvm.contract.CommentListContract
import app.comic.core.mvvm.contract.CommentListView
import app.comic.core.mvvm.impl.NoopSubscription
import app.tools.common.event.BusEvent
import app.tools.common.mvvm.ResultCallback
import app.tools.common.mvvm.ResultObserverAdapter
import app.tools.common.mvvm.Subscription
import com.jalvator.comic.mvvm.model.bean.comment.CommentList
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class CommentListViewModelImpl : BaseViewModel<CommentListView, CommentApi>(), CommentListContract {
    /**
     * These are assigned only in bindSubscription, so a success callback that arrives before it
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var getCommentList: BaseLiveData<Bean<MutableList<CommentList>>>
    lateinit var sendComment: BaseLiveData<Bean<Any>>
    lateinit var commentUpdate: BaseLiveData<Bean<Any>>
    override fun getCommentList(
        bookId: String,
        page: Int,
        pageSize: Int,
        sortType: Int
    ) {
        // Both non-null assertions throw NullPointerException when no context or api is attached,
        // before the network check is reached.
        val context = getContext()!!
        val observable = api!!.getCommentList(bookId, page, pageSize, sortType)
        val receiver = object : ResultCallback<Bean<MutableList<CommentList>>>() {
            override fun onSuccess(t: Bean<MutableList<CommentList>>) {
                getCommentList.value = t
            }
            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo, meaning no active network, fails the comparison and takes the
        // offline branch.
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            // subscribeOn moves the request onto the io pool, and observeOn brings delivery back
            // to the main thread, which LiveData's value setter requires.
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
        getCommentList = BaseLiveData<Bean<MutableList<CommentList>>>()
        // Without a lifecycle owner no observer is attached, so results are stored but never reach
        // the view.
        lifecycleOwner?.let { owner ->
            getCommentList.observe(owner, Observer {
                view?.onCommentList(it)
            })
        }
        sendComment = BaseLiveData<Bean<Any>>()
        lifecycleOwner?.let { owner ->
            sendComment.observe(owner, CommentListObserver(0, this))
        }
        commentUpdate = BaseLiveData<Bean<Any>>()
        lifecycleOwner?.let { owner ->
            commentUpdate.observe(owner, CommentListObserver(1, this))
        }
        return NoopSubscription()
    }

    /**
     * Follows the same network and threading path as getCommentList; chapterId may be null here
     * and is passed to the API as it is.
     */
    override fun sendComment(bookId: String, chapterId: String?, content: String) {
        val context = getContext()!!
        val observable = api!!.sendComment(bookId, chapterId, content)
        val receiver = object : ResultCallback<Bean<Any>>() {
            override fun onSuccess(t: Bean<Any>) {
                sendComment.value = t
            }
            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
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




    /**
     * Routes a change by kind: 0 goes to onSendComment, 1 to onCommentUpdate, and any other kind
     * throws. The view is read through the view model at delivery time, so a view that has become
     * null by then is skipped.
     */
    class CommentListObserver<T>(private val kind: Int, private val viewModel: CommentListViewModelImpl): Observer<T> {
        override fun onChanged(t: T?) {
            when(kind){
                1 -> viewModel.view?.onCommentUpdate(t as Bean<Any>)
                0 -> viewModel.view?.onSendComment(t as Bean<Any>)
                else -> throw NullPointerException()
            }
        }

    }
}
