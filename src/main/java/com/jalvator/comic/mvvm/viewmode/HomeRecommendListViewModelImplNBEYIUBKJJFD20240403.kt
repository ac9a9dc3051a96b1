/*
 * Loads the recommend list as a list of BannerInfo and shows it through the view's showBannerList.
 * loadRecommendList forwards id, page and pageSize to the repository and first checks
 * connectivity. Online, results travel from an io thread to the main thread and into
 * getRecommendList, whose observer from createRepository updates the view. Offline, or on a failed
 * request, the view's onError is called instead, and the live data keeps its previous value.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.comic.home.mvvm.contract.HomeRecommendListView
import app.comic.home.mvvm.contract.HomeRecommendListViewModel
import app.comic.home.mvvm.contract.HomeRepository
import app.comic.home.mvvm.model.HomeRepositoryImpl
import app.core.mvvm.model.Repository as BaseModel
import app.tools.net.callback.CallbackObserver as CallbackSubscriber
import app.tools.base.core.JsonUtils
import app.tools.base.event.Event
import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class HomeRecommendListViewModelImplNBEYIUBKJJFD20240403 :
    BaseViewModelNBEYIUBKJJFD20240403<HomeRecommendListView, HomeRepository>(),
    HomeRecommendListViewModel {

    /**
     * Lateinit and created in createRepository, so createRepository has to run before
     * loadRecommendList sets it.
     */
    lateinit var getRecommendList: BaseLiveData<Bean<List<BannerInfo>>>

    override fun createRepository(): BaseModel {
        getRecommendList = BaseLiveData()
        val observer = object : Observer<Bean<List<BannerInfo>>> {
            override fun onChanged(t: Bean<List<BannerInfo>>) {
                view?.showBannerList(t)
            }
        }
        // Registration is skipped when lifecycleOwner is null at creation time. Later values are
        // then held in the live data but are not shown.
        lifecycleOwner?.let { getRecommendList.observe(it, observer) }

        return HomeRepositoryImpl()
    }

    override fun loadRecommendList(id: String, page: Int, pageSize: Int) {
        val context = context!!
        // The id, page and pageSize arguments are passed to fetchRecommendList unchanged; they are
        // not checked or adjusted here.
        val observable = model!!.fetchRecommendList(id, page, pageSize)

        val callback = object : JsonUtils<Bean<List<BannerInfo>>>() {
            override fun onSuccess(t: Bean<List<BannerInfo>>) {
                // This runs on the main thread because of observeOn below. Setting value there
                // notifies the observer at once if the owner is started, otherwise when it next
                // starts.
                getRecommendList.value = t
            }
            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no default network. A network that exists but
        // reports isAvailable false also takes the offline branch.
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(CallbackSubscriber(callback))
        } else {
            // no usable network: fail the request and post event 99
            callback.onError(Throwable())
            // By this point the view has already received onError with a bare Throwable that has
            // no message. The event is then posted synchronously on the calling thread with a null
            // payload.
            EventBus.getDefault().post(
                Event<Any?>(
                    99,
                    null
                )
            )
        }
    }
}
