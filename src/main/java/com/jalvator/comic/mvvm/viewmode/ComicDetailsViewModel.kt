/*
 * Loads a comic's details, its chapter list, its download count and one chapter's details through
 * the repository. Each request runs on an IO thread, and its result arrives on the main thread in
 * a live-data field that forwards it to the view. bind must run before any fetch call, since it
 * creates the four fields that the success callbacks write to and registers their observers
 * against lifecycleOwner. Each fetch checks for an active network first; without one it reports an
 * error to the view and posts an event instead of subscribing. Chapter details also go through
 * AppDataStore.cache, so a repeated request can be answered without any network call.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.google.gson.reflect.TypeToken
import com.jalvator.comic.mvvm.model.bean.ChapterDetails
import com.jalvator.comic.mvvm.model.bean.Comic
import com.jalvator.comic.mvvm.model.bean.download.ComicDownloadBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lib.app.comic.data.AppDataStore
import lib.app.comic.mvvm.common.codec.DataDecoder
import lib.app.comic.mvvm.contract.ComicDetailsContract
import lib.app.comic.mvvm.contract.ComicDetailsView
import lib.app.comic.mvvm.contract.ComicRepository
import lib.app.comic.mvvm.model.LifecycleSubscription
import lib.tools.core.event.BusEvent
import lib.tools.core.rx.ResultCallback
import lib.tools.core.rx.ResultObserverAdapter
import lib.tools.core.rx.Subscription
import lib.tools.core.util.TrackingHelper
import org.greenrobot.eventbus.EventBus

class ComicDetailsViewModel : BaseViewModel<ComicDetailsView, ComicRepository>(), ComicDetailsContract {
    lateinit var details: BaseLiveData<Bean<Comic>>
    lateinit var list: BaseLiveData<Bean<String>>
    lateinit var comicDownloadConut: BaseLiveData<Bean<ComicDownloadBean>>
    lateinit var chapterDetailsLiveData: BaseLiveData<Bean<ChapterDetails>>

    override fun bind(): Subscription {
        details = BaseLiveData()
        // lifecycleOwner!! throws here if no owner is set, so bind needs lifecycleOwner assigned
        // before it is called.
        details.observe(lifecycleOwner!!, Observer { r -> view?.showComic(r)})
        list = BaseLiveData()
        list.observe(lifecycleOwner!!, Observer { r -> view?.showList(r)})
        comicDownloadConut = BaseLiveData()
        comicDownloadConut.observe(lifecycleOwner!!, Observer { r -> view?.showDownloadCount(r)})
        chapterDetailsLiveData = BaseLiveData()
        lifecycleOwner?.let {
            chapterDetailsLiveData.observe(it, Observer { r -> view?.showChapterDetails(r)})
        }
        return LifecycleSubscription()
    }

    /**
     * Whatever the adapter passes to onSuccess is stored unchanged in details; any stream error
     * goes only to view.showError, and details keeps its previous value.
     */
    override fun fetchComicDetails(work_id: String) {
        // The context is read before the network check, so a missing context throws even when the
        // device is offline.
        val context = context!!
        // The observable is only subscribed in the online branch below; offline, it is built and
        // then dropped.
        val observable = repository!!.getComicDetails(work_id)
        val receiver = object : ResultCallback<Bean<Comic>>() {
            override fun onSuccess(result: Bean<Comic>) {
                details.value = result
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo (no default network) and one reporting unavailable both take
        // the offline branch.
        if (networkInfo != null && networkInfo.isAvailable) {
            // subscribeOn puts the repository work on the IO pool whatever its place in the chain,
            // while observeOn delivers the callbacks on the main thread, where setting
            // LiveData.value is allowed.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(receiver))
        } else {
            // No usable network: fail the request and post event 99
            receiver.onError(Throwable())
            // view.showError has already run synchronously on the calling thread, so one offline
            // call produces both the error and the event.
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

    /**
     * Same flow as fetchComicDetails, but the String-typed result bean is stored in list.
     */
    override fun fetchComicList(work_id: String) {
        val context = context!!
        val observable = repository!!.getComicList(work_id)
        val receiver = object : ResultCallback<Bean<String>>() {
            override fun onSuccess(result: Bean<String>) {
                list.value = result
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isAvailable) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(receiver))
        } else {
            // No usable network: fail the request and post event 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

    /**
     * Same flow again, with an Int id, feeding comicDownloadConut.
     */
    override fun fetchDownloadCount(workId: Int) {
        val context = context!!
        val observable = repository!!.getDownloadCount(workId)
        val receiver = object : ResultCallback<Bean<ComicDownloadBean>>() {
            override fun onSuccess(result: Bean<ComicDownloadBean>) {
                comicDownloadConut.value = result
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isAvailable) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(receiver))
        } else {
            // No usable network: fail the request and post event 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

    /**
     * A cache hit skips both the network check and the request. A miss fetches, decodes and caches
     * the data. In both cases the value set on chapterDetailsLiveData first goes through
     * TrackingHelper.convert.
     */
    override fun getChapterDetails(work_id: String, chapter_id: String) {
        // The key joins both ids with '|'; for example, work 12 and chapter 7 give "12|7".
        val key = "$work_id|$chapter_id"
        val data = AppDataStore.cache[key]
        if (null != data) {
            val details = TrackingHelper.convert(data, object : TypeToken<Bean<ChapterDetails>>() {})
            // If conversion yields null, nothing is posted and no error is shown, so the view gets
            // no callback at all.
            if (null != details) {
                chapterDetailsLiveData.value = details
            }
        } else {
            // The context is needed only on a cache miss, so a missing context throws only on that
            // path.
            val context = context!!
            // AppDataStore.token is read at call time and sent along with both ids.
            val observable = repository!!.getChapterDetails(work_id, chapter_id, AppDataStore.token)
            val receiver = object : ResultCallback<Bean<String>>() {
                override fun onSuccess(_result: Bean<String>) {
                    // A null payload skips DataDecoder and passes null to TrackingHelper.parse;
                    // otherwise the String payload is decoded first, then parsed into
                    // ChapterDetails.
                    val result = _result.data.run {
                        if (null == this) null
                        else DataDecoder.decode(this)
                    }.run {
                        TrackingHelper.parse(this, ChapterDetails::class.java)
                    }

                    // The new bean copies code and msg from the raw response, so the view sees the
                    // server status next to the parsed data.
                    val bean = Bean<ChapterDetails>()
                    bean.data = result
                    bean.code = _result.code
                    bean.msg = _result.msg

                    // Only successful responses are cached
                    if (_result.code == 200) {
                        // A non-200 response is still posted to the view below, but a later call
                        // for the same key will request it again.
                        AppDataStore.cache[key] = bean
                    }

                    // The live data gets the output of convert, not the bean that was cached, and
                    // nothing is posted if convert returns null.
                    val clone = TrackingHelper.convert(bean, object : TypeToken<Bean<ChapterDetails>>() {})
                    if (null != clone) {
                        chapterDetailsLiveData.value = clone
                    }
                }

                override fun onError(e: Throwable) {
                    view?.showError(e)
                }
            }
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isAvailable) {
                observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(ResultObserverAdapter(receiver))
            } else {
                // No usable network: fail the request and post event 99
                receiver.onError(Throwable())
                // Offline cache misses take the same error-and-event path as the other fetches.
                EventBus.getDefault().post(BusEvent<Any?>(99, null))
            }
        }
    }
}
