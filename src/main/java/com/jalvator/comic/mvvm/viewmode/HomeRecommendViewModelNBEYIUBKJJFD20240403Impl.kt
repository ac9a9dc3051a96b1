/*
 * Drives a screen that has two independent streams, a banner list and a recommend list, each with
 * its own live data, load method and view callback. createRepository creates both live data
 * objects and attaches observers that forward values to onBannerResult and onRecommendResult, so
 * it must run before either load method. loadRecommend and loadBanner follow the same path: check
 * the network, fetch on an io thread, and set their live data on the main thread. Failures are
 * kept apart: recommend errors reach onError and banner errors reach onBannerError.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.comic.home.mvvm.contract.HomeRecommendView
import app.comic.home.mvvm.contract.HomeRecommendViewModel
import app.comic.home.mvvm.contract.HomeRepository
import app.comic.home.mvvm.model.HomeRepositoryImpl
import app.core.mvvm.model.Repository as BaseModel
import app.tools.net.callback.CallbackObserver as CallbackSubscriber
import app.tools.base.core.JsonUtils
import app.tools.base.event.Event
import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.model.bean.Recommend
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class HomeRecommendViewModelNBEYIUBKJJFD20240403Impl :
    BaseViewModelNBEYIUBKJJFD20240403<HomeRecommendView, HomeRepository>(), HomeRecommendViewModel {

    /**
     * Holds the latest banner result. It is only set from loadBanner's success callback.
     */
    lateinit var banner: BaseLiveData<Bean<List<BannerInfo>>>
    /**
     * Holds the latest recommend result. It is only set from loadRecommend's success callback.
     */
    lateinit var recommend: BaseLiveData<Bean<List<Recommend>>>

    override fun createRepository(): BaseModel {
        banner = BaseLiveData<Bean<List<BannerInfo>>>()
        // This file requires lifecycleOwner to be non-null when createRepository runs. A null
        // owner throws here, before recommend is created.
        banner.observe(lifecycleOwner!!, object : Observer<Bean<List<BannerInfo>>> {
            override fun onChanged(t: Bean<List<BannerInfo>>) {
                // The view must be non-null whenever a value is delivered, since the !! throws
                // otherwise. The same rule holds for every view!! call in this file.
                view!!.onBannerResult(t)
            }
        })
        recommend = BaseLiveData<Bean<List<Recommend>>>()
        recommend.observe(lifecycleOwner!!, object : Observer<Bean<List<Recommend>>> {
            override fun onChanged(t: Bean<List<Recommend>>) {
                view!!.onRecommendResult(t)
            }
        })

        return HomeRepositoryImpl()
    }

    override fun loadRecommend(page: Int) {
        val context = context!!
        // Only the page number is sent; unlike the list loaders, this fetch takes no page size.
        val observable = model!!.fetchRecommend(page)
        val callback = object : JsonUtils<Bean<List<Recommend>>>() {
            override fun onSuccess(t: Bean<List<Recommend>>) {
                recommend.value = t
            }

            override fun onError(e: Throwable) {
                view!!.onError(e)
            }
        }

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.getActiveNetworkInfo()
        // The connectivity check is repeated in each load method, so banner and recommend requests
        // decide independently whether to go online.
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(CallbackSubscriber(callback))
        } else {
            // no usable network: fail the request and post event 99
            callback.onError(Throwable())
            EventBus.getDefault().post(
                Event<Any?>(
                    99,
                    null
                )
            )
        }
    }

    override fun loadBanner(page: Int) {
        val context = context!!
        // Banner loading is independent of loadRecommend. Either can be called alone, and in any
        // order, once createRepository has run.
        val observable = model!!.fetchBanner(page)
        val callback = object : JsonUtils<Bean<List<BannerInfo>>>() {
            override fun onSuccess(t: Bean<List<BannerInfo>>) {
                banner.value = t
            }

            override fun onError(e: Throwable) {
                // Every banner failure, including the offline branch below, reaches onBannerError
                // and never onError. A banner failure therefore leaves the recommend stream
                // untouched.
                view!!.onBannerError(e)
            }
        }

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.getActiveNetworkInfo()
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(CallbackSubscriber(callback))
        } else {
            // no usable network: fail the request and post event 99
            callback.onError(Throwable())
            // Both offline branches post the same event code with a null payload, so a subscriber
            // cannot tell from the event alone which load failed.
            EventBus.getDefault().post(
                Event<Any?>(
                    99,
                    null
                )
            )
        }
    }

}
