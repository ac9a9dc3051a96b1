/*
 * Coordinates the comment-details screen: each request method asks the model for an Rx observable,
 * checks connectivity, and subscribes with IO upstream work and main-thread delivery. Successful
 * results are stored in one of five live-data fields, whose observers, wired once in
 * createRepository, forward each value to the matching view callback. Failures and offline cases
 * go to the view's onError, and the offline case also posts event code 99 on the default EventBus.
 * createRepository must run before any request method, because the fields are lateinit.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.jalvator.comic.mvvm.model.bean.comment.CommentDetails
import com.jalvator.comic.mvvm.model.bean.comment.ReplyList
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import app.comic.mvvm.comment.contract.CommentDetailsContract
import app.comic.mvvm.comment.contract.CommentDetailsModel
import app.comic.mvvm.comment.contract.CommentDetailsView
import app.comic.mvvm.comment.model.CommentReplyHelper
import app.tools.mvvm.base.CommentSortType
import app.tools.mvvm.base.JsonUtils
import app.tools.mvvm.base.ObserverConsumer
import app.tools.mvvm.event.Event
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class CommentDetailsViewModelNBEYIUBKJJFD20240403Impl : BaseViewModelNBEYIUBKJJFD20240403<CommentDetailsView, CommentDetailsModel>(), CommentDetailsContract {

    /**
     * Reading any of these five fields before createRepository has assigned them throws.
     */
    lateinit var getCommentDetails: BaseLiveData<Bean<CommentDetails>>
    lateinit var getReplyList: BaseLiveData<Bean<ReplyList>>
    lateinit var likeComment: BaseLiveData<Bean<Any>>
    lateinit var sendReply: BaseLiveData<Bean<Any>>
    lateinit var reportResult: BaseLiveData<Bean<Any>>

    override fun createRepository(): CommentSortType {
        likeComment = BaseLiveData()
        // Observers are attached only when a lifecycle owner exists; without one, values are still
        // stored but never reach the view.
        mLifecycleOwner?.let { owner ->
            likeComment.observe(owner, Observer {
                mView?.onLikeCommentResult(it)
            })
        }
        getCommentDetails = BaseLiveData()
        mLifecycleOwner?.let { owner ->
            getCommentDetails.observe(owner, Observer {
                mView?.onCommentDetails(it)
            })
        }
        getReplyList = BaseLiveData()
        mLifecycleOwner?.let { owner ->
            getReplyList.observe(owner, Observer {
                mView?.onReplyList(it)
            })
        }
        sendReply = BaseLiveData()
        mLifecycleOwner?.let { owner ->
            sendReply.observe(owner, Observer {
                mView?.onSendReplyResult(it)
            })
        }
        reportResult = BaseLiveData()
        mLifecycleOwner?.let { owner ->
            reportResult.observe(owner, Observer {
                mView?.onReportResult(it)
            })
        }
        // The live-data setup above happens as a side effect of building the helper instance
        // returned here.
        return CommentReplyHelper()
    }

    override fun loadCommentDetails(commentId: String) {
        // Both non-null assertions throw if the context or model is unset. The model call runs
        // before the connectivity check, so the observable is built even offline but is subscribed
        // only when a network is available.
        val context = mContext!!
        val observable = mModel!!.getCommentDetails(commentId)
        val receiver = object : JsonUtils<Bean<CommentDetails>>() {
            override fun onSuccess(t: Bean<CommentDetails>) {
                getCommentDetails.value = t
            }

            override fun onError(e: Throwable) {
                mView?.onError(e)
            }
        }
        context.getSystemService(Context.CONNECTIVITY_SERVICE).run {
            // A null network info counts as offline, because the safe call yields null, which does
            // not equal true.
            if ((this as ConnectivityManager).activeNetworkInfo?.isAvailable == true) {
                // Upstream work runs on the IO scheduler and results arrive on the main thread, so
                // onSuccess writes the live data and onError calls the view from the main thread.
                observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(ObserverConsumer(receiver))
            } else {
                // No network: fail the request and broadcast event code 99
                receiver.onError(Throwable())
                EventBus.getDefault().post(Event(99, null))
            }
        }
    }

    /**
     * Follows the same flow as loadCommentDetails. commentId and parentId may be null and are
     * passed to the model unchanged, and page and pageSize are forwarded as given.
     */
    override fun loadReplyList(commentId: String?, parentId: String?, page: Int, pageSize: Int) {
        val context = mContext!!
        val observable = mModel!!.getReplyList(commentId, parentId, page, pageSize)
        val receiver = object : JsonUtils<Bean<ReplyList>>() {
            override fun onSuccess(t: Bean<ReplyList>) {
                getReplyList.value = t
            }

            override fun onError(e: Throwable) {
                mView?.onError(e)
            }
        }
        context.getSystemService(Context.CONNECTIVITY_SERVICE).run {
            if ((this as ConnectivityManager).activeNetworkInfo?.isAvailable == true) {
                observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(ObserverConsumer(receiver))
            } else {
                receiver.onError(Throwable())
                EventBus.getDefault().post(Event(99, null))
            }
        }
    }

    override fun submitLike(commentId: String, isLike: Boolean) {
        val context = mContext!!
        val observable = mModel!!.likeComment(commentId, isLike)
        val receiver = object : JsonUtils<Bean<Any>>() {
            override fun onSuccess(t: Bean<Any>) {
                // Replaces the response payload with the requested state. The view's like callback
                // therefore receives true for a like and false for an unlike, whatever data the
                // server returned.
                t.data = isLike
                likeComment.value = t
            }

            override fun onError(e: Throwable) {
                mView?.onError(e)
            }
        }
        context.getSystemService(Context.CONNECTIVITY_SERVICE).run {
            if ((this as ConnectivityManager).activeNetworkInfo?.isAvailable == true) {
                observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(ObserverConsumer(receiver))
            } else {
                receiver.onError(Throwable())
                EventBus.getDefault().post(Event(99, null))
            }
        }
    }

    /**
     * Follows the same connectivity-gated flow, and the reply result lands in sendReply. A null
     * parentId or replyUserId is passed through to the model as is.
     */
    override fun submitReply(commentId: String, parentId: String?, replyUserId: String?, content: String) {
        val context = mContext!!
        val observable = mModel!!.sendReply(commentId, parentId, replyUserId, content)
        val receiver = object : JsonUtils<Bean<Any>>() {
            override fun onSuccess(t: Bean<Any>) {
                sendReply.value = t
            }

            override fun onError(e: Throwable) {
                mView?.onError(e)
            }
        }
        context.getSystemService(Context.CONNECTIVITY_SERVICE).run {
            if ((this as ConnectivityManager).activeNetworkInfo?.isAvailable == true) {
                observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(ObserverConsumer(receiver))
            } else {
                receiver.onError(Throwable())
                EventBus.getDefault().post(Event(99, null))
            }
        }
    }

}
