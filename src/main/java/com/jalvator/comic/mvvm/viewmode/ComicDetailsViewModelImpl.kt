/*
 * Loads comic details, chapter lists, download data and chapter details for one view, each through
 * the same path: ask the repository for an observable, check the active network, subscribe on the
 * IO scheduler and deliver on the main thread. A successful result is written into a LiveData
 * whose observer forwards it to the view, and errors go to view.showError. createRepository must
 * run before any request, because it assigns the lateinit LiveData fields. Chapter details are
 * also cached in UserSession.cache and handed out as deep copies.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.base.common.session.UserSession
import com.app.comic.read.util.crypto.CryptoUtils as ContentCodec
import app.comic.ui.mvvm.contract.ComicRepository as ComicDetailsRepository
import lib.app.comic.mvvm.contract.ComicDetailsView
import lib.app.comic.mvvm.contract.ComicDetailsContract as ComicDetailsViewModel
import app.comic.ui.mvvm.model.CommentSortTypeImpl as ComicDetailsRepositoryImpl
import app.tools.base.event.Event
import app.core.mvvm.model.Repository as BaseRepository
import app.tools.base.core.JsonUtils as ResultCallback
import app.tools.net.callback.CallbackObserver as ResultConsumer
import app.core.ui.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.jalvator.comic.mvvm.model.bean.ChapterDetails
import com.jalvator.comic.mvvm.model.bean.Comic
import com.jalvator.comic.mvvm.model.bean.download.ComicDownloadBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403 as BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class ComicDetailsViewModelImpl:
        BaseViewModel<ComicDetailsView, ComicDetailsRepository>(),
        ComicDetailsViewModel {
    /**
     * Assigned only in createRepository, so reading it or any sibling LiveData before that call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var details: BaseLiveData<Bean<Comic>>
    lateinit var list: BaseLiveData<Bean<String>>
    lateinit var comicDownloadConut: BaseLiveData<Bean<ComicDownloadBean>>
    lateinit var chapterDetailsLiveData: BaseLiveData<Bean<ChapterDetails>>
    /**
     * The first three observers use lifecycleOwner!!, so this throws if no owner is attached yet.
     * Each LiveData update is then pushed to the matching view method while the owner is active.
     */
    override fun createRepository(): BaseRepository {
        details = BaseLiveData<Bean<Comic>>().apply {
            observe(lifecycleOwner!!, Observer {
                view?.showComicDetails(it)
            })
        }
        list = BaseLiveData<Bean<String>>().apply {
            observe(lifecycleOwner!!, Observer {
                view?.showChapterList(it)
            })
        }
        comicDownloadConut = BaseLiveData<Bean<ComicDownloadBean>>().apply {
            observe(lifecycleOwner!!, Observer {
                view?.showComicDownload(it)
            })
        }
        val chapterDetailsData = BaseLiveData<Bean<ChapterDetails>>()
        // The field is assigned even without an owner, so later writes to chapterDetailsLiveData
        // still succeed; nothing forwards them to the view then.
        chapterDetailsLiveData = chapterDetailsData
        val observer = Observer<Bean<ChapterDetails>> {
            view?.showChapterDetails(it)
        }
        // Chapter details are only observed while a lifecycle owner is attached
        lifecycleOwner?.let { chapterDetailsData.observe(it, observer) }
        return ComicDetailsRepositoryImpl()
    }

    /**
     * The context and model are force-unwrapped, so calling this while either is null throws
     * before any request.
     */
    override fun getComicDetails(work_id: String) {
        val context = getContext()!!
        // The observable is built before the network check, so fetchComicDetails runs even
        // offline; it is only subscribed when the network is available.
        val observable = model!!.fetchComicDetails(work_id)
        val receiver = object : ResultCallback<Bean<Comic>>() {
            override fun onSuccess(data: Bean<Comic>) {
                details.value = data
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // With no active network activeNetworkInfo is null, the elvis yields false, and the else
        // branch runs.
        if (activeNetworkInfo?.isAvailable ?: false) {
            // Results are observed on the main thread, which lets onSuccess set LiveData.value
            // directly; the request itself runs on Schedulers.io().
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(ResultConsumer(receiver))
        } else {
            // Without a network the request fails at once and event code 99 is posted
            receiver.onError(Throwable())
            EventBus.getDefault().post(Event<Any?>(99, null))
        }
    }

    /**
     * Follows the same path as getComicDetails, but stores the raw Bean<String> in list without
     * decoding it.
     */
    override fun getChapterList(work_id: String) {
        val context = getContext()!!
        val observable = model!!.fetchChapterList(work_id)
        val receiver = object : ResultCallback<Bean<String>>() {
            override fun onSuccess(data: Bean<String>) {
                list.value = data
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo?.isAvailable ?: false) {
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(ResultConsumer(receiver))
        } else {
            // The Throwable passed here carries no message, so showError gets no detail about the
            // cause.
            receiver.onError(Throwable())
            EventBus.getDefault().post(Event<Any?>(99, null))
        }
    }

    /**
     * count is passed unchanged to the repository, and the result goes to comicDownloadConut.
     */
    override fun getComicDownload(count: Int) {
        val context = getContext()!!
        val observable = model!!.fetchComicDownload(count)
        val receiver = object : ResultCallback<Bean<ComicDownloadBean>>() {
            override fun onSuccess(data: Bean<ComicDownloadBean>) {
                comicDownloadConut.value = data
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo?.isAvailable ?: false) {
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(ResultConsumer(receiver))
        } else {
            receiver.onError(Throwable())
            EventBus.getDefault().post(Event<Any?>(99, null))
        }
    }

    override fun getChapterDetails(work_id: String, chapter_id: String) {
        // For work_id "12" and chapter_id "3" the cache key is "12|3".
        val key = "$work_id|$chapter_id"
        val cached = UserSession.cache[key]
        if (cached != null) {
            // A cached chapter is delivered as a copy
            val clone = GsonUtils.deepCopy(cached, object : TypeToken<Bean<ChapterDetails>>() {})
            // If deepCopy returns null, the LiveData keeps its old value and no error reaches the
            // view.
            if (clone != null) chapterDetailsLiveData.value = clone
        } else {
            val context = getContext()!!
            // A cache miss fetches the chapter with the current UserSession.token.
            val observable = model!!.fetchChapterDetails(work_id, chapter_id, UserSession.token)
            val receiver = object : ResultCallback<Bean<String>>() {
                override fun onSuccess(response: Bean<String>) {
                    // A null response.data leaves data null, and that null is what gets passed to
                    // fromJson.
                    val data = response.data?.let { ContentCodec.decode(it) }
                    val beanData = GsonUtils.fromJson(
                            data, ChapterDetails::class.java
                    )
                    val chapterBean = Bean<ChapterDetails>()
                    chapterBean.data = beanData
                    chapterBean.code = response.code
                    chapterBean.msg = response.msg
                    // Only code 200 responses are cached, so a chapter with any other code is
                    // fetched again on the next call. The cache holds chapterBean itself, while
                    // the view receives a separate copy, so changes the view makes never reach the
                    // cached entry.
                    if (response.code == 200) UserSession.cache[key] = chapterBean
                    val clone = GsonUtils.deepCopy(chapterBean, object : TypeToken<Bean<ChapterDetails>>() {})
                    if (clone != null) chapterDetailsLiveData.value = clone
                }

                override fun onError(e: Throwable) {
                    view?.showError(e)
                }
            }
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo?.isAvailable ?: false) {
                observable.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(ResultConsumer(receiver))
            } else {
                // Offline, a cache miss reports the error and posts event 99 just like the other
                // requests.
                receiver.onError(Throwable())
                EventBus.getDefault().post(Event<Any?>(99, null))
            }
        }
    }
}
