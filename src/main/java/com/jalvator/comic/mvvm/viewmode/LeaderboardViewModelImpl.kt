/*
 * Fetches the ranking list and one ranking's banner details from the repository and passes them to
 * the view. Each load method checks connectivity, then runs the repository's observable on the IO
 * scheduler with delivery on the main thread. A success is written into a LiveData field, and
 * createObservation gives each field an observer that forwards the value to the view.
 * createObservation must run before any load succeeds, because onSuccess writes to lateinit fields
 * that only it assigns.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import androidx.lifecycle.Observer

import lib.comic.app.mvvm.contract.LeaderboardRepository
import lib.comic.app.mvvm.contract.LeaderboardView
import lib.comic.app.mvvm.contract.LeaderboardViewModel
import lib.comic.app.mvvm.observation.LeaderboardObservation
import lib.tools.mvvm.base.AbstractObservation
import lib.tools.mvvm.base.ResultCallback
import lib.tools.mvvm.base.ResultObserverAdapter
import lib.tools.mvvm.event.BusEvent

import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.model.bean.LeaderboardBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class LeaderboardViewModelImpl : BaseViewModel<LeaderboardView, LeaderboardRepository>(),
    LeaderboardViewModel {
    /**
     * Both LiveData fields are assigned only in createObservation; reading either one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var rankList: BaseLiveData<Bean<MutableList<LeaderboardBean>>>
    lateinit var rankDetail: BaseLiveData<Bean<MutableList<BannerInfo>>>

    override fun loadRankList() {
        // The context and the model are forced non-null, so this throws NullPointerException if
        // the base class has not supplied them yet.
        val context = getContext()!!
        val observable = model!!.getRankList()
        // A success reaches the view only through the rankList observer, which runs while the
        // lifecycle owner is active. Errors skip LiveData and go straight to the view, and are
        // dropped if view is null.
        val receiver = object : ResultCallback<Bean<MutableList<LeaderboardBean>>> {
            override fun onSuccess(t: Bean<MutableList<LeaderboardBean>>) {
                rankList.value = t
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }

        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // The comparison with true sends a null activeNetworkInfo, meaning no active network, to
        // the offline branch.
        if (activeNetworkInfo?.isAvailable == true) {
            // subscribeOn moves the subscription to the IO pool wherever it sits in the chain.
            // observeOn brings the callbacks back to the main thread, which is where
            // LiveData.value may be set.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(receiver))
        } else {
            // No network: fail the request and post event code 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

    override fun loadRankDetail(id: String) {
        val context = getContext()!!
        // The flow is the same as loadRankList: the id goes to the repository unchanged and the
        // result lands in rankDetail.
        val observable = model!!.getRankDetail(id)
        val receiver = object : ResultCallback<Bean<MutableList<BannerInfo>>> {
            override fun onSuccess(t: Bean<MutableList<BannerInfo>>) {
                rankDetail.value = t
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(receiver))
        } else {
            // No network: fail the request and post event code 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

    override fun createObservation(): AbstractObservation {
        rankList = BaseLiveData<Bean<MutableList<LeaderboardBean>>>().apply {
            // With a null lifecycleOwner no observer is attached, so later values are stored but
            // never shown.
            lifecycleOwner?.let { owner ->
                observe(owner, object : Observer<Bean<MutableList<LeaderboardBean>>> {
                    override fun onChanged(t: Bean<MutableList<LeaderboardBean>>?) {
                        view?.showRankList(t!!)
                    }
                })
            }
        }

        rankDetail = BaseLiveData<Bean<MutableList<BannerInfo>>>().apply {
            lifecycleOwner?.let { owner ->
                observe(owner, object : Observer<Bean<MutableList<BannerInfo>>> {
                    override fun onChanged(t: Bean<MutableList<BannerInfo>>?) {
                        view?.showRankDetail(t!!)
                    }
                })
            }
        }
        return LeaderboardObservation()
    }

}
