/*
 * Drives a search screen: one request loads hot banners for a keyword and another loads one page
 * of search results. Each result is delivered to the view through its own LiveData.
 * createRepository must run first, because it creates both lateinit LiveData fields and, when a
 * lifecycle owner exists, binds search to showSearchResult and hot to showHotBanners. Both loaders
 * follow one pattern: build a receiver, check connectivity, then either subscribe on IO with
 * main-thread delivery or fail immediately and post event code 99.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import app.comic.ui.mvvm.contract.ComicRepository
import app.comic.ui.mvvm.contract.ComicSearchContract
import core.comic.mvvm.module.contract.ComicView as ComicSearchView
import app.comic.ui.mvvm.model.CommentSortTypeImpl
import app.core.mvvm.model.Repository
import app.tools.base.core.JsonUtils
import app.tools.net.callback.CallbackObserver as ObserverWrapper
import app.tools.base.event.Event as MessageEvent
import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.model.bean.Page
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403 as BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class ComicSearchViewModelImpl : BaseViewModel<ComicSearchView, ComicRepository>(),
    ComicSearchContract {
    lateinit var search: BaseLiveData<Bean<Page>>
    lateinit var hot: BaseLiveData<Bean<List<BannerInfo>>>
    override fun createRepository(): Repository {
        search = BaseLiveData()
        // Unlike the forced unwrap used elsewhere, a null lifecycleOwner just skips observing, so
        // the view gets nothing from this LiveData.
        lifecycleOwner?.let { owner -> search.observe(owner) { view?.showSearchResult(it) } }
        hot = BaseLiveData()
        lifecycleOwner?.let { owner -> hot.observe(owner) { view?.showHotBanners(it) } }
        return CommentSortTypeImpl()
    }

    override fun loadHotSearch(keyword: String?) {
        val currentContext = context!!
        // keyword may be null and is passed on unchanged to the repository.
        val observable = model!!.fetchHotSearch(keyword)
        val receiver = object : JsonUtils<Bean<List<BannerInfo>>>() {
            override fun onSuccess(bean: Bean<List<BannerInfo>>) {
               hot.setValue(bean)
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        }
        val connectivityManager = currentContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo or an unavailable network both fall through to the offline
        // branch.
        if (networkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ObserverWrapper(receiver))
        } else {
            // Offline: fail the request and post event code 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(MessageEvent<Any>(99, null))
        }
    }

    /**
     * value, page and pageSize are passed unchecked to searchComics. Each success replaces the
     * page held in search rather than appending to it.
     */
    override fun searchPage(value: String, page: Int, pageSize: Int) {
        val currentContext = context!!
        val observable = model!!.searchComics(value, page, pageSize)
        val receiver = object : JsonUtils<Bean<Page>>() {
            override fun onSuccess(t: Bean<Page>) {
                search.value = t
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        }
        val connectivityManager = currentContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo?.isAvailable == true) {
            // Uses the same threading as loadHotSearch: the request runs on IO and the result is
            // set on the main thread.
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
