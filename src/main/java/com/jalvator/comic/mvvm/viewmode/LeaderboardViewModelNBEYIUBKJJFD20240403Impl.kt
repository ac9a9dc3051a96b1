/*
 * Loads a leaderboard list and a per-id rank detail made of banner items, and pushes each into its
 * own LiveData for the view. createRepository creates both LiveData holders, subscribes the view's
 * showRankList and showRankDetail to them and returns the repository, so both fetch methods depend
 * on it having run first. Each fetch follows the same path. It checks connectivity, then runs the
 * request on the IO pool with main-thread delivery. It ends with setValue on success or
 * view.onError on failure.
 */
package com.jalvator.comic.mvvm.viewmode

import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.model.bean.LeaderboardBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import app.main.mvvm.module.repository.LeaderboardRepository
import app.main.mvvm.module.contract.LeaderboardContract
import app.main.mvvm.module.contract.LeaderboardModel
import app.main.mvvm.module.contract.LeaderboardView
import app.common.base.mvvm.BaseModel
import app.common.base.mvvm.CallbackObserver
import app.common.base.mvvm.JsonUtils
import app.common.base.event.Event
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class LeaderboardViewModelNBEYIUBKJJFD20240403Impl : BaseViewModelNBEYIUBKJJFD20240403<LeaderboardView, LeaderboardModel>(), LeaderboardContract {
    override fun createRepository(): BaseModel {
        rankList = BaseLiveData()
        val rankListObserver = Observer<Bean<List<LeaderboardBean>>> {
            view?.showRankList(it)
        }
        // Without a lifecycle owner neither holder is observed, so fetched values never reach the
        // view. With an owner, values are delivered only while it is at least started.
        lifecycleOwner?.let { rankList.observe(it, rankListObserver) }
        rankDetail = BaseLiveData()
        val rankDetailObserver = Observer<Bean<List<BannerInfo>>> {
            view?.showRankDetail(it)
        }
        lifecycleOwner?.let { rankDetail.observe(it, rankDetailObserver) }
        return LeaderboardRepository()
    }

    /**
     * The result lands in rankDetail rather than rankList, so detail and list updates reach the
     * view through separate callbacks.
     */
    override fun fetchRankDetail(id: String) {
        val context = this.context!!
        val observable = model!!.fetchRankDetail(id)
        val receiver = object : JsonUtils<Bean<List<BannerInfo>>>() {
            override fun onSuccess(t: Bean<List<BannerInfo>>) {
                rankDetail.setValue(t)
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE, so this obtains the same
        // ConnectivityManager as the constant does.
        val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
        if (connectivityManager.activeNetworkInfo?.isAvailable ?: false) {
            // observeOn brings results back to the main thread, which setValue on rankDetail
            // requires.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(receiver))
        } else {
            // No network: fail the request and broadcast event 99
            receiver.onError(Throwable())
            // The view's onError has already run synchronously by this point, so it sees the
            // failure before any event subscriber does.
            EventBus.getDefault().post(Event(99, null))
        }
    }

    /**
     * This takes no arguments and forces context and model non-null just like fetchRankDetail.
     */
    override fun fetchRankList() {
        val context = this.context!!
        val observable = model!!.fetchRankList()
        val receiver = object : JsonUtils<Bean<List<LeaderboardBean>>>() {
            override fun onSuccess(t: Bean<List<LeaderboardBean>>) {
                rankList.setValue(t)
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
        if (connectivityManager.activeNetworkInfo?.isAvailable ?: false) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(receiver))
        } else {
            // No network: fail the request and broadcast event 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(Event(99, null))
        }
    }

    /**
     * Both holders are assigned only in createRepository; a fetch that succeeds before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rankList : BaseLiveData<Bean<List<LeaderboardBean>>>
    lateinit var rankDetail : BaseLiveData<Bean<List<BannerInfo>>>
}
