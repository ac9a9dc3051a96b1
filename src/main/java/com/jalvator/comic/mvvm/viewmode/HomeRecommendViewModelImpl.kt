/*
 * Fetches banner and recommendation lists through the model and hands them to the view. The two
 * live data holders are created and bound to the lifecycle owner in observeLiveData, so it must
 * run before either load method, whose success callbacks write into them. Each load checks for an
 * available network first. When online it subscribes with work on the io scheduler and results on
 * the main thread. When offline it reports an error at once and posts a bus event. Errors skip the
 * live data and go straight to the view.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.common.tools.event.BusEvent
import com.common.tools.net.ResultCallback
import com.common.tools.net.ResultObserverAdapter
import com.common.tools.net.Subscription
import com.jalvator.comic.mvvm.contract.HomeModel
import com.jalvator.comic.mvvm.contract.HomeRecommendPresenter
import com.jalvator.comic.mvvm.contract.HomeRecommendView
import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.model.bean.Recommend
import com.jalvator.comic.mvvm.subscription.EmptySubscription
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * # 首页推荐 viewmodel
 */
class HomeRecommendViewModelImpl : BaseViewModel<HomeRecommendView, HomeModel>(),
    HomeRecommendPresenter {
    /**
     * live data
     */
    lateinit var banner: BaseLiveData<Bean<List<BannerInfo>>>
    /**
     * Assigned only in observeLiveData; a recommend success arriving before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recommend: BaseLiveData<Bean<List<Recommend>>>

    override fun observeLiveData(): Subscription {
        // banner data
        banner = BaseLiveData()
        // Throws if lifecycleOwner is null; observing through the owner means showBanner runs only
        // while that owner is active.
        banner.observe(lifecycleOwner!!, Observer {
            view!!.showBanner(it)
        })

        // recommend data
        recommend = BaseLiveData()
        recommend.observe(lifecycleOwner!!, Observer {
            view!!.showRecommend(it)
        })

        // The holders are bound to the owner's lifecycle, so nothing here needs to be handed back
        // for cleanup.
        return EmptySubscription()
    }

    override fun loadBanner(page: Int) {
        val context = getContext()!!
        // The observable is built before the network check, but nothing is subscribed to it when
        // offline.
        val observable = model!!.loadBanner(page)
        val callback = object : ResultCallback<Bean<List<BannerInfo>>> {
            override fun onSuccess(t: Bean<List<BannerInfo>>) {
                // 通知 view 刷新 banner
                banner.value = t
            }

            override fun onError(e: Throwable) {
                view!!.showBannerError(e)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no default network, and the elvis turns that
        // into false, taking the offline branch.
        if (networkInfo?.isAvailable ?: false) {
            // subscribeOn puts the request on an io thread; observeOn brings the callback to the
            // main thread, where setting banner.value is allowed.
            observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            // no network: report the failure and broadcast it
            callback.onError(Throwable())
            // Posts code 99 with no payload on the default EventBus, so any subscriber on that bus
            // hears of the offline failure.
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

    override fun loadRecommend(page: Int) {
        val context = getContext()!!
        val observable = model!!.loadRecommend(page)
        val callback = object : ResultCallback<Bean<List<Recommend>>> {
            override fun onSuccess(t: Bean<List<Recommend>>) {
                // 通知 view 刷新推荐
                recommend.value = t
            }

            override fun onError(e: Throwable) {
                view!!.showRecommendError(e)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // Same network gate as loadBanner; without a network, showRecommendError gets a bare
        // Throwable with no message.
        if (networkInfo?.isAvailable ?: false) {
            observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            // no network: report the failure and broadcast it
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }
}
