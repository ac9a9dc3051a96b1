/*
 * Loads one page of the update list for a given day and passes it to the view. The live data
 * holder exists from construction, so loadUpdateList can run before observeLiveData without
 * crashing. observeLiveData attaches an UpdateObserver built from this view model. Requests follow
 * the same offline check, thread switch and bus event as the other view models here.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import com.common.tools.event.BusEvent
import com.common.tools.net.ResultCallback
import com.common.tools.net.ResultObserverAdapter
import com.common.tools.net.Subscription
import com.jalvator.comic.mvvm.contract.HomeModel
import com.jalvator.comic.mvvm.contract.HomeUpdateListPresenter
import com.jalvator.comic.mvvm.contract.HomeUpdateListView
import com.jalvator.comic.mvvm.model.bean.HomeUpdateBean
import com.jalvator.comic.mvvm.observer.UpdateObserver
import com.jalvator.comic.mvvm.subscription.EmptySubscription
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * # 首页更新列表 viewmodel
 */
class HomeUpdateListViewModelImpl : BaseViewModel<HomeUpdateListView, HomeModel>(),
    HomeUpdateListPresenter {
    /**
     * live data
     */
    var updateLiveData = BaseLiveData<Bean<List<HomeUpdateBean>>>()

    /**
     * If lifecycleOwner is null, the elvis returns early and nothing observes updateLiveData, so
     * successes are stored but shown to no one.
     */
    override fun observeLiveData(): Subscription {
        val subscription = EmptySubscription()

        // update list data
        updateLiveData.observe(lifecycleOwner ?: return subscription, UpdateObserver(this))

        return subscription
    }

    override fun loadUpdateList(page: Int, day: Int) {
        val context = getContext()!!
        // page and day go to the model unchanged.
        val observable = model!!.loadUpdateList(page, day)
        val callback = object : ResultCallback<Bean<List<HomeUpdateBean>>> {
            override fun onSuccess(t: Bean<List<HomeUpdateBean>>) {
                updateLiveData.value = t
            }

            override fun onError(e: Throwable) {
                // The safe call drops the error quietly once the view is gone, instead of throwing
                // as the recommend view model does.
                view?.showError(e)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo?.isAvailable ?: false) {
            observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            // no network: report the failure and broadcast it
            callback.onError(Throwable())
            // Code 99 with a null payload is the same offline broadcast the other loaders post.
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

}
