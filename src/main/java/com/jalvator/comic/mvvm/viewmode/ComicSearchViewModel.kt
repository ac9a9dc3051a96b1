/*
 * Runs comic keyword searches and hot-list lookups through the repository and hands the results to
 * the view through two LiveData holders. initLiveData must run before loadHot or searchComic,
 * because both requests write into the lateinit holders that it creates. Each request first checks
 * connectivity. When online, the repository observable runs on the io scheduler and delivers on
 * the main thread to a callback that sets the LiveData, and the observer then forwards the value
 * to the view. Failures go straight to view.showError, and offline requests also post a bus event.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.Observer
import core.comic.mvvm.module.contract.ComicRepository
import core.comic.mvvm.module.contract.ComicSearchActions
import core.comic.mvvm.module.contract.ComicView
import core.comic.mvvm.module.support.EmptySubscription
import core.tools.common.callback.ResultCallback
import core.tools.common.callback.ResultObserverAdapter
import core.tools.common.callback.Subscription
import core.tools.common.event.BusEvent
import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.model.bean.Page
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class ComicSearchViewModel : BaseViewModel<ComicView, ComicRepository>(), ComicSearchActions {
    lateinit var search: BaseLiveData<Bean<Page>>
    lateinit var hot: BaseLiveData<Bean<MutableList<BannerInfo>>>
    override fun initLiveData(): Subscription {
        search = BaseLiveData()
        // The observer is typed Any, so each value is cast back to Bean<Page>; a value of any
        // other type would throw here.
        val searchObserver = Observer<Any> { t ->
            @Suppress("UNCHECKED_CAST")
            t as Bean<Page>
            view?.showSearch(t)
        }
        // The observer is attached only when a lifecycleOwner exists, and without one later values
        // reach no view.
        lifecycleOwner?.let { search.observe(it, searchObserver) }
        hot = BaseLiveData()
        val hotObserver = Observer<Any> { t ->
            @Suppress("UNCHECKED_CAST")
            t as Bean<MutableList<BannerInfo>>
            view?.showHot(t)
        }
        lifecycleOwner?.let { hot.observe(it, hotObserver) }
        return EmptySubscription()
    }

    override fun loadHot(keyword: String) {
        // Both the context and the repository must be non-null, or this throws before any request
        // is made.
        val context = requireContext()!!
        val observable = repository!!.fetchHot(keyword)
        val callback = object :
            ResultCallback {
            override fun onSuccess(result: Any) {
                @Suppress("UNCHECKED_CAST")
                result as Bean<MutableList<BannerInfo>>
                hot.value = result
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo counts as offline, the same as a network that is not available.
        if (networkInfo?.isAvailable ?: false) {
            // Delivery on the main thread lets onSuccess assign hot.value, because LiveData's
            // setValue must be called on the main thread.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            // Offline: fail the request and notify listeners through the event bus
            callback.onError(Throwable())
            // The error callback runs first and then this event, with code 99 and a null payload,
            // is posted on the default bus.
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

    override fun searchComic(keyword: String, page: Int, pageSize: Int) {
        val context = requireContext()!!
        // The keyword, page and pageSize reach the repository unchanged, and the result flows
        // through search instead of hot.
        val observable = repository!!.searchComic(keyword, page, pageSize)
        val callback = object :
            ResultCallback {
            override fun onSuccess(result: Any) {
                @Suppress("UNCHECKED_CAST")
                result as Bean<Page>
                search.value = result
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (networkInfo?.isAvailable ?: false) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            // Offline: fail the request and notify listeners through the event bus
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }
}
