/*
 * Posts a single comment through a CommentModel and reports the outcome to an ICommentView.
 * createRepository must run first, because it creates sendCommentResult, which the success
 * callback writes to. When online, the request runs on an IO thread, and its result is set on the
 * main thread and passed to onCommentResult. When offline, onError is called at once with a
 * messageless Throwable, and an EventBus event with code 99 is posted.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import app.comic.mvvm.module.contract.CommentModel
import app.comic.mvvm.module.contract.ICommentView
import app.comic.mvvm.module.contract.ICommentViewModel
import app.comic.mvvm.module.model.CommentReplyHelper
import app.tools.base.event.Event
import app.core.mvvm.model.Repository as BaseRepository
import app.tools.base.core.JsonUtils as Callback
import app.tools.net.callback.CallbackObserver
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class CommentViewModelNBEYIUBKJJFD20240403Impl : BaseViewModelNBEYIUBKJJFD20240403<ICommentView, CommentModel>(), ICommentViewModel {

    lateinit var sendCommentResult: BaseLiveData<Bean<Any>>

    override fun createRepository(): BaseRepository {
        sendCommentResult = BaseLiveData()
        // Without a lifecycle owner no observer is attached, so successes are stored but never
        // shown.
        lifecycleOwner?.let { owner ->
            sendCommentResult.observe(owner) {
                view?.onCommentResult(it)
            }
        }
        return CommentReplyHelper()
    }

    /**
     * Unlike the comment-list view model, this one takes a non-null chapterId.
     */
    override fun sendComment(bookId: String, chapterId: String, content: String) {
        val ctx = context!!
        val observable = model!!.sendComment(bookId, chapterId, content)
        val callback = object : Callback<Bean<Any>>() {

            override fun onSuccess(response: Bean<Any>) {
                sendCommentResult.value = response
            }

            override fun onError(throwable: Throwable) {
                view?.onError(throwable)
            }

        }
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network yields null, which is not equal to true, so the offline branch runs.
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            observable
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程回调结果
                .subscribeOn(Schedulers.io())  // 在 IO 线程执行请求
                .subscribe(CallbackObserver(callback))
        } else {
            // 网络不可用：直接回调错误，并发送代码为 99 的事件
            callback.onError(Throwable())
            EventBus.getDefault().post(Event(99, null))
        }
    }
}
