/*
 * Acts as the presenter for a comment detail screen. Each request method asks the repository for
 * an observable and, when a usable network exists, subscribes on the IO scheduler with results
 * delivered on the main thread. A success value goes into one of the BaseLiveData fields, whose
 * observers from createRepository pass it to a view callback, either directly or through
 * CommentDetailsObserver. Every error goes to view.onError. Without a network the same error path
 * runs at once and an EventBus event is posted, so createRepository must have run, and context and
 * model be set, before any request.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.comic.mvvm.comment.contract.CommentDetailsContract as CommentDetailsPresenter
import app.comic.mvvm.comment.contract.CommentDetailsView
import app.comic.mvvm.comment.contract.CommentDetailsModel as CommentRepository
import app.comic.mvvm.comment.model.CommentReplyHelper
import app.tools.base.event.Event as BusEvent
import app.tools.net.callback.JsonUtils as ResultCallback
import app.tools.net.callback.CallbackObserver as ResultObserverAdapter
import app.core.mvvm.model.Repository
import com.jalvator.comic.mvvm.model.bean.comment.CommentDetails
import com.jalvator.comic.mvvm.model.bean.comment.ReplyList
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403 as BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Each LiveData is re-created in createRepository, so the lateinit fields must not be touched
 * before it runs.
 */
class CommentDetailsViewModelImpl : BaseViewModel<CommentDetailsView, CommentRepository>(),
    CommentDetailsPresenter {
    /**
     * Holds like responses whose data has been replaced by the requested flag; its index 0
     * observer forwards them to onLikeResult.
     */
    lateinit var likeComment: BaseLiveData<Bean<Any>>
    lateinit var getCommentDetails: BaseLiveData<Bean<CommentDetails>>
    lateinit var getReplyList: BaseLiveData<Bean<ReplyList>>
    lateinit var sendReply: BaseLiveData<Bean<Any>>
    /**
     * Its observer uses index 2, so any value set here reaches the view's onResult.
     */
    lateinit var replyState: BaseLiveData<Bean<Any>>

    /**
     * Each field is assigned before the optional observe call, so every lateinit field is
     * initialised even when there is no lifecycle owner; a new CommentReplyHelper is returned as
     * the repository.
     */
    override fun createRepository(): Repository {
        // Observers are only attached while a lifecycle owner is present
        likeComment = BaseLiveData()
        // Index 0 selects onLikeResult in CommentDetailsObserver; the sendReply and replyState
        // observers below use indexes 1 and 2.
        lifecycleOwner?.let { owner -> likeComment.observe(owner, CommentDetailsObserver(0, this)) }
        getCommentDetails = BaseLiveData()
        lifecycleOwner?.let { owner -> getCommentDetails.observe(owner) { this.view?.onCommentDetailsLoaded(it) } }
        getReplyList = BaseLiveData()
        lifecycleOwner?.let { owner -> getReplyList.observe(owner) { this.view?.onReplyListLoaded(it) } }
        sendReply = BaseLiveData()
        lifecycleOwner?.let { owner -> sendReply.observe(owner, CommentDetailsObserver(1, this)) }
        replyState = BaseLiveData()
        lifecycleOwner?.let { owner -> replyState.observe(owner, CommentDetailsObserver(2, this)) }

        return CommentReplyHelper()
    }

    /**
     * replyId and toId may be null and are passed to the repository unchanged; a success Bean is
     * stored in sendReply and reaches the view through onCommentPosted.
     */
    override fun sendReply(
        commentId: String,
        replyId: String?,
        toId: String?,
        content: String
    ) {
        // Both non-null assertions run before the network check, so a missing context or model
        // throws even when offline.
        val context = context!!
        val observable =
            model!!.sendReply(commentId, replyId, toId, content)
        // One callback serves both branches: the online branch wraps it in ResultObserverAdapter,
        // and the offline branch calls onError on it directly, so view.onError is the only failure
        // route.
        val callback = object : ResultCallback<Bean<Any>> {
            override fun onSuccess(t: Bean<Any>) {
                sendReply.setValue(t)
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        // The device counts as online only when activeNetworkInfo is non-null and reports
        // isAvailable; otherwise the observable is never subscribed.
        if (info != null && info.isAvailable) {
            // Work runs on an IO thread and the callback on the main thread, so onSuccess updates
            // the LiveData and the view from the UI thread.
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            // No network: fail the request and broadcast event 99
            callback.onError(Throwable())
            // The event carries code 99 and a null payload, and it is posted after the view has
            // already been given the error.
            EventBus.getDefault()
                .post(
                    BusEvent<Any>(
                        99,
                        null
                    )
                )
        }
    }

    /**
     * Same request flow as sendReply, but success first overwrites the response data with the like
     * argument. For example, likeComment(id, false) delivers a Bean whose data is false, whatever
     * the server returned.
     */
    override fun likeComment(commentId: String, like: Boolean) {
        val context = context!!
        val observable =
            model!!.likeComment(commentId, like)
        val callback = object : ResultCallback<Bean<Any>> {
            override fun onSuccess(t: Bean<Any>) {
                t.setData(like)
                likeComment.setValue(t)
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        if (info != null && info.isAvailable) {
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            callback.onError(Throwable())
            EventBus.getDefault()
                .post(
                    BusEvent<Any>(
                        99,
                        null
                    )
                )
        }
    }

    /**
     * A success Bean goes to getCommentDetails, whose observer calls onCommentDetailsLoaded;
     * offline handling matches the other requests.
     */
    override fun getCommentDetails(commentId: String) {
        val context = context!!
        val observable =
            model!!.getCommentDetails(commentId)
        val callback = object : ResultCallback<Bean<CommentDetails>> {
            override fun onSuccess(t: Bean<CommentDetails>) {
                getCommentDetails.setValue(t)
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        if (info != null && info.isAvailable) {
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            callback.onError(Throwable())
            EventBus.getDefault()
                .post(
                    BusEvent<Any>(
                        99,
                        null
                    )
                )
        }
    }

    /**
     * commentId and root may be null; the result is delivered through getReplyList to
     * onReplyListLoaded.
     */
    override fun getReplyList(
        commentId: String?,
        root: String?,
        page: Int,
        pageSize: Int
    ) {
        val context = context!!
        // page and pageSize are passed to the repository unchanged.
        val observable =
            model!!.getReplyList(commentId, root, page, pageSize)
        val callback = object : ResultCallback<Bean<ReplyList>> {
            override fun onSuccess(t: Bean<ReplyList>) {
                getReplyList.setValue(t)
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        if (info != null && info.isAvailable) {
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            callback.onError(Throwable())
            EventBus.getDefault()
                .post(
                    BusEvent<Any>(
                        99,
                        null
                    )
                )
        }
    }

    // Forwards a result to the view callback selected by index
    class CommentDetailsObserver(
        private val index: Int,
        private val viewModel: CommentDetailsViewModelImpl
    ) : Observer<Bean<Any>> {
        /**
         * The index fixed at construction picks the view method. Any index other than 0, 1 or 2
         * throws when a value arrives, not when the observer is created.
         */
        override fun onChanged(t: Bean<Any>) {
            when (index) {
                0 -> viewModel.view?.onLikeResult(t)
                1 -> viewModel.view?.onCommentPosted(t)
                2 -> viewModel.view?.onResult(t)
                else -> throw NullPointerException()
            }
        }

    }
}
