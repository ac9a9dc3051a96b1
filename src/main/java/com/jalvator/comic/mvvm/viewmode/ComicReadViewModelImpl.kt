/*
 * Loads reader chapters and ad unlocks, then hands the results to the view through live data
 * fields. A chapter request first checks the shared AppDataStore.chapterCache and reuses an entry
 * there. Otherwise it fetches through the repository, decrypts the returned string with
 * CryptoHelper, parses it into ChapterDetails, caches it when the code is 200, and posts it to one
 * of three live data fields. initObservers must run before any other call, because it creates the
 * lateinit fields that every callback writes to. Every network call goes through the private
 * request helper, which checks connectivity first.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.Observer
import app.analytics.event.Analytics
import app.comic.core.data.AppDataStore
import app.comic.core.mvvm.contract.ComicReadRepository
import app.comic.core.mvvm.contract.ComicReadView
import app.comic.core.mvvm.contract.ComicReadViewModel
import app.comic.core.mvvm.impl.EmptySubscription
import app.comic.core.mvvm.util.crypto.CryptoHelper
import app.tools.base.event.BusEvent
import app.tools.base.request.ResultCallback
import app.tools.base.request.ResultObserverAdapter
import app.tools.base.request.Subscription
import app.tools.base.util.GsonHolder
import com.google.gson.reflect.TypeToken
import com.jalvator.comic.mvvm.model.bean.ChapterDetails
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ComicReadViewModelImpl : BaseViewModel<ComicReadView, ComicReadRepository>(), ComicReadViewModel {
    /**
     * These fields are lateinit, so reading or writing them before initObservers has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chapterDetails: BaseLiveData<Bean<ChapterDetails>>
    lateinit var prevChapter: BaseLiveData<Bean<ChapterDetails>>
    lateinit var nextChapter: BaseLiveData<Bean<ChapterDetails>>
    lateinit var chapterUnlockState: BaseLiveData<Bean<Any>>
    lateinit var watchAdUnlockChapter: BaseLiveData<Bean<Int>>
    
    /**
     * Each field is subscribed only when lifecycleOwner is non-null. Without an owner, values are
     * still stored but never reach the view.
     */
    override fun initObservers(): Subscription {
        chapterDetails = BaseLiveData<Bean<ChapterDetails>>()
        // The index picks the view callback in LiveDataForwarder: 0 is chapter details, 1 is
        // previous chapter and 2 is next chapter.
        lifecycleOwner?.let { chapterDetails.observe(it, LiveDataForwarder<Bean<ChapterDetails>>(0, this@ComicReadViewModelImpl)) }
        
        prevChapter = BaseLiveData<Bean<ChapterDetails>>()
        lifecycleOwner?.let { prevChapter.observe(it, LiveDataForwarder<Bean<ChapterDetails>>(1, this@ComicReadViewModelImpl)) }
        
        nextChapter = BaseLiveData<Bean<ChapterDetails>>()
        lifecycleOwner?.let { nextChapter.observe(it, LiveDataForwarder<Bean<ChapterDetails>>(2, this@ComicReadViewModelImpl)) }
    
        chapterUnlockState = BaseLiveData<Bean<Any>>()
        lifecycleOwner?.let {
            chapterUnlockState.observe(it, object: Observer<Bean<Any>> {
                override fun onChanged(t: Bean<Any>?) {
                    view?.onChapterUnlockState(t!!)
                }
            })
        }
    
        watchAdUnlockChapter = BaseLiveData<Bean<Int>>()
        lifecycleOwner?.let {
            watchAdUnlockChapter.observe(it, object: Observer<Bean<Int>> {
                override fun onChanged(t: Bean<Int>?) {
                    view?.onWatchAdUnlockChapter(t!!)
                }
            })
        }
        
        return EmptySubscription()
    }
    
    override fun watchAdUnlock(chapterId: String, id: Int) {
        // A successful result goes out through watchAdUnlockChapter. An error skips the live data
        // and goes straight to view.onError.
        request(appContext!!,
                repository!!.watchAdUnlock(chapterId, id),
                object : ResultCallback<Bean<Int>>() {
                    override fun onSuccess(t: Bean<Int>) {
                        watchAdUnlockChapter.value = t
                    }
                    
                    override fun onError(e: Throwable) {
                        view?.onError(e)
                    }
                })
    }
    
    override fun getChapterDetails(workId: String, chapterId: String) {
        // The key joins both ids, so workId "12" and chapterId "7" give "12|7". getNext and
        // getPrev build the same key, so a chapter preloaded as next or previous is a cache hit
        // when it is opened directly.
        val cacheKey = "$workId|$chapterId"
        val cache = AppDataStore.chapterCache[cacheKey]
        // A cached chapter is reused only when it holds more than three content entries
        if((cache?.data as? ChapterDetails)?.content?.size ?: 0 > 3) {
            // On a cache hit the method returns without any network request or analytics event,
            // even if convert yields null and nothing is posted.
            GsonHolder.convert(cache, object: TypeToken<Bean<ChapterDetails>>(){})?.let {
                chapterDetails.value = it
            }
            return
        }
        // The analytics event is logged only on the network path, once per fetch attempt,
        // including attempts that later fail for lack of network.
        reportInterfaceRequest("chapterDetail")
        request(appContext!!,
                repository!!.fetchChapter(workId, chapterId, AppDataStore.token),
                object : ResultCallback<Bean<String>>() {
                    override fun onSuccess(result: Bean<String>) {
                        // A null payload skips decryption and passes null on to fromJson.
                        val realData = result.data?.let { CryptoHelper.decrypt(it) }
                        val chapter = GsonHolder.fromJson(realData, ChapterDetails::class.java)
                        val networkCache = Bean<ChapterDetails>()
                        networkCache.data = chapter
                        networkCache.code = result.code
                        networkCache.msg = result.msg
                        // Only code-200 results are stored. A stored chapter with three or fewer
                        // content entries still fails the reuse check, so it is fetched again on
                        // the next call.
                        if(result.code == 200) AppDataStore.chapterCache[cacheKey] = networkCache
                        // The fresh result goes through the same convert step as a cache hit, so
                        // both paths post the same Bean<ChapterDetails> shape.
                        GsonHolder.convert(networkCache, object: TypeToken<Bean<ChapterDetails>>(){})?.let {
                            chapterDetails.value = it
                        }
                    }

                    override fun onError(e: Throwable) {
                        view?.onError(e)
                    }
                })
    }

    /**
     * Same cache-then-fetch flow as getChapterDetails, but the result lands in nextChapter and
     * reaches the view through onNextChapter.
     */
    override fun getNext(workId: String, chapterId: String) {
        val cacheKey = "$workId|$chapterId"
        val cache = AppDataStore.chapterCache[cacheKey]
        if((cache?.data as? ChapterDetails)?.content?.size ?: 0 > 3) {
            GsonHolder.convert(cache, object: TypeToken<Bean<ChapterDetails>>(){})?.let {
                nextChapter.value = it
            }
            return
        }
        reportInterfaceRequest("chapterDetail")
        request(appContext!!,
            repository!!.fetchChapter(workId, chapterId, AppDataStore.token),
            object : ResultCallback<Bean<String>>() {
                override fun onSuccess(result: Bean<String>) {
                    val realData = result.data?.let { CryptoHelper.decrypt(it) }
                    val chapter = GsonHolder.fromJson(realData, ChapterDetails::class.java)
                    val networkCache = Bean<ChapterDetails>()
                    networkCache.data = chapter
                    networkCache.code = result.code
                    networkCache.msg = result.msg
                    if(result.code == 200) AppDataStore.chapterCache[cacheKey] = networkCache
                    GsonHolder.convert(networkCache, object: TypeToken<Bean<ChapterDetails>>(){})?.let {
                        nextChapter.value = it
                    }
                }

                override fun onError(e: Throwable) {
                    view?.onError(e)
                }
            })
    }
    
    /**
     * Same cache-then-fetch flow, with the result posted to prevChapter and reaching the view
     * through onPrevChapter.
     */
    override fun getPrev(workId: String, chapterId: String) {
        val cacheKey = "$workId|$chapterId"
        val cache = AppDataStore.chapterCache[cacheKey]
        if((cache?.data as? ChapterDetails)?.content?.size ?: 0 > 3) {
            GsonHolder.convert(cache, object: TypeToken<Bean<ChapterDetails>>(){})?.let {
                prevChapter.value = it
            }
            return
        }
        reportInterfaceRequest("chapterDetail")
        request(appContext!!,
            repository!!.fetchChapter(workId, chapterId, AppDataStore.token),
            object : ResultCallback<Bean<String>>() {
                override fun onSuccess(result: Bean<String>) {
                    val realData = result.data?.let { CryptoHelper.decrypt(it) }
                    val chapter = GsonHolder.fromJson(realData, ChapterDetails::class.java)
                    val networkCache = Bean<ChapterDetails>()
                    networkCache.data = chapter
                    networkCache.code = result.code
                    networkCache.msg = result.msg
                    if(result.code == 200) AppDataStore.chapterCache[cacheKey] = networkCache
                    GsonHolder.convert(networkCache, object: TypeToken<Bean<ChapterDetails>>(){})?.let {
                        prevChapter.value = it
                    }
                }

                override fun onError(e: Throwable) {
                    view?.onError(e)
                }
            })
    }

    /**
     * Logs an "InterfaceRequest" event whose JSON holds the interfaceName key plus whatever common
     * parameters GsonHolder adds.
     */
    private fun reportInterfaceRequest(name: String) {
        val event = JSONObject(linkedMapOf("interfaceName" to name))
        GsonHolder.appendCommonParams(event)
        Analytics.appLog.onEventV3("InterfaceRequest", event)
    }

    // Without an available network the receiver gets an error and event 99 is posted
    private fun <T> request(context: Context, observer: Observable<T>, receiver: ResultCallback<T>) {
        // With no network, activeNetworkInfo can be null, and the null-safe check treats that case
        // as unavailable.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo?.isAvailable == true) {
            // Subscribing on the io scheduler keeps repository work off the main thread. Observing
            // on the main thread lets the callbacks set LiveData.value, which must be done on the
            // main thread.
            observer.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(ResultObserverAdapter(receiver))
        } else {
            // The error is a bare Throwable with no message, and it is delivered synchronously
            // before request returns.
            receiver.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }
}
