/*
 * Fetches one page of the video list from the repository. createRepository builds the videoList
 * LiveData and, when lifecycleOwner is set, forwards each value to view.onVideoList, so it must
 * run before requestVideoList. The request runs on an IO thread and its result is delivered on the
 * main thread. Every failure, including having no network, ends in view.onLoadError, which
 * receives no error detail.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.comic.data.mvvm.contract.VideoListRepository
import com.jalvator.comic.mvvm.contract.VideoListView
import app.comic.data.mvvm.contract.VideoListViewModel
import app.comic.data.mvvm.model.VideoListRepositoryImpl
import app.core.mvvm.model.Repository as BaseRepository
import app.tools.base.core.JsonUtils as BeanCallback
import app.tools.net.callback.CallbackObserver
import app.tools.base.event.Event
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class VideoListVideoModelImplNBEYIUBKJJFD20240403 : BaseViewModelNBEYIUBKJJFD20240403<VideoListView, VideoListRepository>(),
    VideoListViewModel {
    /**
     * This is lateinit, so it is only usable after createRepository has assigned it.
     */
    lateinit var videoList: BaseLiveData<Bean<String>>
    override fun createRepository(): BaseRepository {
        videoList = BaseLiveData()
        lifecycleOwner?.let { videoList.observe(it, Observer{ i ->
            view?.onVideoList(i)
        }) }
        return VideoListRepositoryImpl()
    }

    override fun requestVideoList(page: Int, size: Int) {
        val ctx = context!!
        val observable = model!!.requestVideoList(page, size)
        val callback = object : BeanCallback<Bean<String>>() {
            // bean.code is not checked here. The view receives any response that was parsed and
            // decides for itself whether the content is valid.
            override fun onSuccess(t: Bean<String>) { videoList.value = t }
            override fun onError(e: Throwable) {
                view?.onLoadError()
            }
        }
        // When offline, the view gets onLoadError right away and event 99 is posted. The requested
        // page and size are not kept, so the caller must ask again.
        ctx.getSystemService(Context.CONNECTIVITY_SERVICE).let {
            it as ConnectivityManager
            if (it.activeNetworkInfo?.isAvailable == true){
                observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(CallbackObserver(callback))
            } else {
                // 网络不可用
                callback.onError(Throwable())
                EventBus.getDefault().post(Event(99, null))
            }
        }
    }
}
