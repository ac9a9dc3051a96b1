/*
 * Fetches a Bean-wrapped list of Comic from the repository's fetchLikes stream and routes it to
 * the view through a LiveData. createRepository creates that LiveData, binds it so each new value
 * reaches showLikes, and returns the repository. It must run before loadLikes, because like is
 * lateinit. loadLikes subscribes only when a network is reported available; otherwise it fails at
 * once.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import app.comic.core.mvvm.contract.ComicLikeViewModel
import app.comic.core.ui.contract.ComicLikeView
import app.comic.ui.mvvm.contract.ComicRepository
import app.comic.ui.mvvm.model.CommentSortTypeImpl
import app.core.mvvm.model.Repository
import app.tools.base.core.JsonUtils
import app.tools.net.callback.CallbackObserver as ObserverWrapper
import app.tools.base.event.Event as MessageEvent
import com.jalvator.comic.mvvm.model.bean.Comic
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403 as BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class ComicLikeViewModelImpl : BaseViewModel<ComicLikeView, ComicRepository>(),
    ComicLikeViewModel {
    override fun createRepository(): Repository {
       like = BaseLiveData()
        // Needs lifecycleOwner to be set before this runs, or the !! throws NullPointerException.
        like.observe(lifecycleOwner!!) { view?.showLikes(it) }
        return CommentSortTypeImpl()
    }

    lateinit var like: BaseLiveData<Bean<List<Comic>>>


    override fun loadLikes() {
        val currentContext = context!!
        val observable = model!!.fetchLikes()
        val receiver = object : JsonUtils<Bean<List<Comic>>>() {
            override fun onSuccess(t: Bean<List<Comic>>) {
               like.value = t
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager = currentContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo makes this expression null, which is not true, so having no
        // active network counts as offline.
        if (networkInfo?.isAvailable == true) {
            // The request is subscribed on the IO scheduler and its results are observed on the
            // main thread, where the view is updated.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ObserverWrapper(receiver))
        } else {
            // Offline: fail the request and post event code 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(MessageEvent<Any>(99, null))
        }
    }
}
