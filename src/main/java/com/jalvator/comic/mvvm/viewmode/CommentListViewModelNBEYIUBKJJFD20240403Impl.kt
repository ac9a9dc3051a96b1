/*
 * Loads a book's comment list and posts comments through a CommentModel, passing each outcome to
 * an IActivityCallback view. createRepository creates the result LiveData and their observers, so
 * it must run before either request method writes to those lateinit fields. Each request checks
 * connectivity first. When online, it runs the model's observable on an IO thread and delivers the
 * result on the main thread: a success is stored in LiveData and relayed to the view, and a
 * failure goes straight to view.onLoadError. When offline, it reports an error at once and posts
 * an EventBus event with code 99.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import app.comic.mvvm.module.contract.CommentModel
import app.comic.mvvm.module.contract.IActivityCallback
import app.comic.mvvm.module.contract.ICommentListViewModel
import app.comic.mvvm.module.model.CommentReplyHelper
import app.tools.base.event.Event
import app.core.mvvm.model.Repository as BaseRepository
import app.tools.base.core.JsonUtils as Callback
import app.tools.net.callback.CallbackObserver
import com.jalvator.comic.mvvm.model.bean.comment.CommentList
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * 评论列表视图模型实现类，负责处理评论列表相关的业务逻辑。
 *
 * 通过此类，可以实现评论数据的获取、发送评论等操作，并将结果传递给外部视图。
 */
class CommentListViewModelNBEYIUBKJJFD20240403Impl : BaseViewModelNBEYIUBKJJFD20240403<IActivityCallback, CommentModel>(), ICommentListViewModel {

    // 存储评论列表的数据
    lateinit var commentListResult: BaseLiveData<Bean<List<CommentList>>>

    // 存储发送评论的处理结果
    lateinit var sendCommentResult: BaseLiveData<Bean<Any>>

    // 结果交给视图的 onLikeResult 处理
    lateinit var likeResult: BaseLiveData<Bean<Any>>

    /**
     * 初始化各结果的 LiveData 并在结果变化时通知外部视图，返回评论数据仓库。
     */
    override fun createRepository(): BaseRepository {
        // 初始化评论列表的数据回调，当数据更新时通知外部视图
        commentListResult = BaseLiveData()
        // Observers are registered only when a lifecycle owner exists; with a null owner the
        // LiveData still receive values, but nothing reaches the view.
        lifecycleOwner?.let { owner ->
            commentListResult.observe(owner) {
                view?.onCommentsLoaded(it)
            }
        }

        // 初始化发送评论的结果回调，当结果更新时通知外部视图
        sendCommentResult = BaseLiveData()
        lifecycleOwner?.let { owner ->
            sendCommentResult.observe(owner) {
                view?.onCommentPosted(it)
            }
        }

        // 初始化第三个结果回调，当结果更新时通知外部视图
        likeResult = BaseLiveData()
        lifecycleOwner?.let { owner ->
            likeResult.observe(owner) {
                view?.onLikeResult(it)
            }
        }
        return CommentReplyHelper()
    }

    /**
     * 获取评论列表数据。
     */
    override fun getCommentList(bookId: String, pageNum: Int, pageSize: Int, order: Int) {
        // Throws if no context is attached; the context is used only to look up the connectivity
        // service.
        val ctx = context!!
        // The model call happens before the network check, so this observable is built even when
        // offline; pageNum, pageSize and order pass through unchanged.
        val observable = model!!.getCommentList(bookId, pageNum, pageSize, order)
        val callback = object : Callback<Bean<List<CommentList>>>() {
            override fun onSuccess(response: Bean<List<CommentList>>) {
                // This runs on the main thread because of observeOn, which a direct LiveData value
                // assignment requires.
                commentListResult.value = response  // 更新评论列表数据
            }
            override fun onError(throwable: Throwable) {
                view?.onLoadError(throwable)  // 错误回调
            }
        }
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo makes the comparison null == true, which is false, so having no
        // active network counts as offline.
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            // subscribeOn takes effect wherever it sits in the chain, so the request runs on IO
            // and only the delivery moves to the main thread.
            observable
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程回调结果
                .subscribeOn(Schedulers.io())  // 在 IO 线程执行请求
                .subscribe(CallbackObserver(callback))
        } else {
            // 网络不可用：直接回调错误，并发送代码为 99 的事件
            callback.onError(Throwable())
            // By the time this event is posted, the view has already received the messageless
            // Throwable synchronously on the caller's thread.
            EventBus.getDefault().post(Event(99, null))
        }
    }

    /**
     * 发送评论。
     * @param bookId 书籍ID
     * @param chapterId 章节ID，为 null 时评论作品
     * @param content 评论内容
     */
    override fun sendComment(bookId: String, chapterId: String?, content: String) {
        val ctx = context!!
        // chapterId may be null here, and the model receives it as is.
        val observable = model!!.sendComment(bookId, chapterId, content)
        val callback = object : Callback<Bean<Any>>() {
            override fun onSuccess(response: Bean<Any>) {
                sendCommentResult.value = response  // 更新发送评论的结果
            }
            override fun onError(throwable: Throwable) {
                view?.onLoadError(throwable)  // 错误回调
            }
        }
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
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
