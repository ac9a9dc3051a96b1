/*
 * Serves a comic reader screen by loading chapter content and chapter unlock results and handing
 * them to the view. Each chapter request either replays an entry from the shared
 * UserSession.chapterCache or fetches it through the repository, decrypts the payload and parses
 * it into ChapterDetails. Results go into BaseLiveData fields whose observers, attached in
 * createRepository, forward them to the matching view method. createRepository must run before any
 * request method, because it initializes the lateinit fields that those methods write to.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.app.comic.read.contract.ComicReadRepository
import com.app.comic.read.contract.ComicReadView
import com.app.comic.read.contract.ComicReadViewModel
import com.app.comic.read.model.ComicReadDataSource
import com.app.comic.read.util.crypto.CryptoUtils
import app.base.common.session.UserSession
import com.google.gson.reflect.TypeToken
import app.core.mvvm.model.Repository as BaseRepository
import app.tools.net.callback.CallbackObserver as ObserverAdapter
import app.tools.base.core.JsonUtils as ResponseCallback
import app.tools.base.event.Event as ErrorEvent
import app.core.ui.util.GsonUtils
import com.jalvator.comic.mvvm.model.bean.ChapterDetails
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import app.stats.log.StatisticsAgent as Analytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The three chapter methods build the same workId|chapterId cache key, so a chapter loaded by any
 * one of them can be served from cache to the others.
 */
class ComicReadViewModelNBEYIUBKJJFD20240403Impl :
    BaseViewModelNBEYIUBKJJFD20240403<ComicReadView, ComicReadRepository>(),
    ComicReadViewModel {

    /**
     * Forwarded to view.showResult by the observer set up in createRepository.
     */
    lateinit var resultData: BaseLiveData<Bean<Any>>
    lateinit var getPrev: BaseLiveData<Bean<ChapterDetails>>
    lateinit var details: BaseLiveData<Bean<ChapterDetails>>
    lateinit var getNext: BaseLiveData<Bean<ChapterDetails>>
    /**
     * Holds the unlock response, which is passed on as received, without decryption or caching.
     */
    lateinit var watchAdUnlockChapter: BaseLiveData<Bean<Int>>

    /**
     * Creates the five live data holders and ties each to one view method before returning the
     * data source; if lifecycleOwner is null at this point the holders still exist but have no
     * observer, so values set later never reach the view.
     */
    override fun createRepository(): BaseRepository {
        details = BaseLiveData<Bean<ChapterDetails>>()
        details.let {
            // Observing through the lifecycle owner ties delivery to that owner's lifecycle
            // instead of keeping a permanent observer.
            lifecycleOwner?.let { it1 ->
                it.observe(it1, object : Observer<Bean<ChapterDetails>>{
                    override fun onChanged(t: Bean<ChapterDetails>) {
                        view?.showChapterDetails(t)
                    }
                })
            }
        }

        getPrev = BaseLiveData<Bean<ChapterDetails>>()
        getPrev.let {
            lifecycleOwner?.let { it1 ->
                it.observe(it1, object : Observer<Bean<ChapterDetails>>{
                    override fun onChanged(t: Bean<ChapterDetails>) {
                        view?.showPrevChapter(t)
                    }
                })
            }
        }


        getNext = BaseLiveData<Bean<ChapterDetails>>()
        getNext.let {
            lifecycleOwner?.let { it1 ->
                it.observe(it1, object : Observer<Bean<ChapterDetails>>{
                    override fun onChanged(t: Bean<ChapterDetails>) {
                        view?.showNextChapter(t)
                    }
                })
            }
        }
        resultData = BaseLiveData()
        resultData.let {
            lifecycleOwner?.let { it1 ->
                it.observe(it1, object : Observer<Bean<Any>>{
                    override fun onChanged(t: Bean<Any>) {
                        view?.showResult(t)
                    }
                })
            }
        }

        watchAdUnlockChapter = BaseLiveData()
        watchAdUnlockChapter.let{
            lifecycleOwner?.let{ it1 ->
                it.observe(it1, object : Observer<Bean<Int>>{
                    override fun onChanged(t: Bean<Int>) {
                        view?.showUnlockResult(t)
                    }

                })
            }
        }
        return ComicReadDataSource()
    }

    /**
     * The result lands in getNext and so reaches view.showNextChapter, either at once from the
     * cache or later from the network callback.
     */
    override fun getNext(workId: String, chapterId: String) {

        // Example: workId "12" and chapterId "345" give the key "12|345".
        val cacheKey = workId + "|" + chapterId
        val bean = UserSession.chapterCache[cacheKey]
        // A cached chapter is reused only when it holds more than three content entries
        if (bean !== null && (bean.data as ChapterDetails?)?.content != null && (bean.data as ChapterDetails?)!!.content!!.size > 3) {
            // A deep copy is posted, so changes the view makes to its bean do not reach the cached
            // entry; if the copy comes back null, nothing is posted.
            GsonUtils.deepCopy(bean, object : TypeToken<Bean<ChapterDetails>>() {})?.let {
                getNext.value = it
            }
        } else {
            // An analytics event is logged before each network fetch but not on a cache hit.
            val params = mapOf("name" to "chapterDetail", "interfaceName" to "chapterDetail")
            val jsonObject = JSONObject(params)
            GsonUtils.addBaseParams(jsonObject)
            Analytics.onEventV3("InterfaceRequest", jsonObject)
            // Fails with an exception when no context is attached, before any request is built.
            val context = getContext()!!
            val observable = model!!.getChapterContent(
                workId,
                chapterId,
                UserSession.token
            )
            // This callback runs on the main thread for network results, but it is also called
            // directly below when there is no network.
            val callback = object : ResponseCallback<Bean<String>>() {
                override fun onSuccess(t: Bean<String>) {
                    val chapterBean = Bean<ChapterDetails>().also {
                        // The data string is decrypted first and only then parsed as JSON; when
                        // data is null, decryption is skipped and null is passed to fromJson.
                        it.data =
                            GsonUtils.fromJson(t.data?.let { it1 -> CryptoUtils.decrypt(it1) },
                                ChapterDetails::class.java)
                        it.code = t.code
                        it.msg = t.msg
                        // Only code 200 responses are cached. An entry with three or fewer content
                        // items is still stored, but the size check above sends the next request
                        // for it back to the network.
                        if (it.code == 200) {
                            UserSession.chapterCache[cacheKey] = it
                        }
                    }

                    // The cached bean itself is kept, and only a copy is handed on to observers.
                    GsonUtils.deepCopy(chapterBean, object : TypeToken<Bean<ChapterDetails>>() {})?.let {
                        getNext.value = it
                    }

                }

                // On error the live data is left unchanged, and the view only gets the throwable.
                override fun onError(e: Throwable) {
                    view?.showError(e)
                }
            }
            // A null activeNetworkInfo counts as offline through the ?: false default.
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (connectivityManager.activeNetworkInfo?.isAvailable ?: false) {
                // The request runs on the io scheduler and results are delivered on the main
                // thread, which is what allows onSuccess to set the live data value directly.
                observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(ObserverAdapter<Bean<String>>(callback))
            } else {
                // No network: report the failure and broadcast an offline event
                callback.onError(Throwable())
                // This is posted after the callback, so view.showError has already run when the
                // event is sent.
                EventBus.getDefault().post(ErrorEvent<Any?>(99, null))
            }

        }

    }

    /**
     * Follows the same flow as getNext but feeds getPrev and view.showPrevChapter; because the
     * cache is shared, a chapter fetched by another method is reused here.
     */
    override fun getPrev(workId: String, chapterId: String) {
        val cacheKey = workId + "|" + chapterId
        val bean = UserSession.chapterCache[cacheKey]
        // Example: cached content of size 4 is copied and posted; size 3, null content or null
        // data starts a new request.
        if (bean !== null && (bean.data as ChapterDetails?)?.content != null && (bean.data as ChapterDetails?)!!.content!!.size > 3) {
            GsonUtils.deepCopy(bean, object : TypeToken<Bean<ChapterDetails>>() {})?.let {
                getPrev.value = it
            }
        } else {
            val params = mapOf("name" to "chapterDetail", "interfaceName" to "chapterDetail")
            val jsonObject = JSONObject(params)
            GsonUtils.addBaseParams(jsonObject)
            Analytics.onEventV3("InterfaceRequest", jsonObject)
            val context = getContext()!!
            val observable = model!!.getChapterContent(
                workId,
                chapterId,
                UserSession.token
            )
            val callback = object : ResponseCallback<Bean<String>>(){
                override fun onSuccess(t: Bean<String>) {
                    val chapterDetails = Bean<ChapterDetails>().also {
                        it.data =
                            GsonUtils.fromJson(t.data?.let { CryptoUtils.decrypt(it) }, ChapterDetails::class.java)
                        it.code = t.code
                        it.msg = t.msg
                        if (it.code == 200) {
                            // Only a successful response can overwrite an earlier cache entry for
                            // the same key.
                            UserSession.chapterCache[cacheKey] = it
                        }
                    }

                    GsonUtils.deepCopy(chapterDetails, object : TypeToken<Bean<ChapterDetails>>() {})?.let {
                        getPrev.value = it
                    }

                }

                override fun onError(e: Throwable) {
                    view?.showError(e)
                }

            }
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // If there is no network, the observable is never subscribed, so no request is sent.
            if (connectivityManager.activeNetworkInfo?.isAvailable ?: false) {
                observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(ObserverAdapter<Bean<String>>(callback))
            } else {
                callback.onError(Throwable())
                EventBus.getDefault().post(ErrorEvent<Any?>(99, null))
            }
        }


    }

    /**
     * Loads the chapter the reader opens, posting it to details and so to view.showChapterDetails.
     */
    override fun getChapterDetails(workId: String, chapterId: String) {

        val cacheKey = workId + "|" + chapterId
        val bean = UserSession.chapterCache[cacheKey]
        // The cached data is cast to ChapterDetails?, so null data or null content fails the check
        // and leads to a fetch.
        if (bean !== null && (bean.data as ChapterDetails?)?.content != null && (bean.data as ChapterDetails?)!!.content!!.size > 3) {
            GsonUtils.deepCopy(bean, object : TypeToken<Bean<ChapterDetails>>() {})?.let {
                details.value = it
            }
        } else {
            val params = mapOf("name" to "chapterDetail", "interfaceName" to "chapterDetail")
            val jsonObject = JSONObject(params)
            GsonUtils.addBaseParams(jsonObject)
            Analytics.onEventV3("InterfaceRequest", jsonObject)
            val context = getContext()!!
            val observable = model!!.getChapterContent(
                workId,
                chapterId,
                UserSession.token
            )
            val callback = object : ResponseCallback<Bean<String>>() {
                override fun onSuccess(t: Bean<String>) {
                    val chapterBean = Bean<ChapterDetails>().also {
                        it.data =
                            GsonUtils.fromJson(t.data?.let { it1 -> CryptoUtils.decrypt(it1) },
                                ChapterDetails::class.java)
                        it.code = t.code
                        it.msg = t.msg
                        if (it.code == 200) {
                            // Writes into the session-wide cache, so the entry stays after this
                            // view model and serves later calls from any of the three chapter
                            // methods.
                            UserSession.chapterCache[cacheKey] = it
                        }
                    }
                    // Each delivery gets a fresh copy, so repeated cache hits never share one bean
                    // instance.
                    GsonUtils.deepCopy(chapterBean, object : TypeToken<Bean<ChapterDetails>>() {})?.let {
                        details.value = it
                    }
                }

                override fun onError(e: Throwable) {
                    view?.showError(e)
                }
            }
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (connectivityManager.activeNetworkInfo?.isAvailable ?: false) {
                observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(ObserverAdapter<Bean<String>>(callback))
            } else {
                callback.onError(Throwable())
                EventBus.getDefault().post(ErrorEvent<Any?>(99, null))
            }

        }

    }

    /**
     * Passes chapterId and i to the repository unchanged and posts the returned Bean<Int> as is.
     * There is no cache lookup, analytics event or decryption on this path.
     */
    override fun watchAdUnlockChapter(chapterId: String, i: Int) {
        val context = getContext()!!
        val observable = model!!.watchAdUnlockChapter(chapterId, i)
        val callback = object : ResponseCallback<Bean<Int>>() {
            override fun onSuccess(t: Bean<Int>) {
                // Any response that reaches onSuccess is posted, whatever its code, and the view
                // decides what to do with it.
                watchAdUnlockChapter.value = t
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }

        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Uses the same availability check as the chapter loaders, so an offline attempt never
        // reaches the repository observable.
        if (connectivityManager.activeNetworkInfo?.isAvailable ?: false) {
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(ObserverAdapter<Bean<Int>>(callback))
        } else {
            // The error path and the EventBus event fire synchronously, in the same order as in
            // the chapter methods.
            callback.onError(Throwable())
            EventBus.getDefault().post(ErrorEvent<Any?>(99, null))
        }

    }
}
