/*
 * Loads pages of the user's followed comics and removes comics from that list, handing each result
 * to the view. createRepository creates both LiveData fields, observes them with the
 * lifecycleOwner so each new value goes to view.onPageLoaded or view.onDeleteResult, and returns a
 * ShelfRepository. Each request method builds its observable from model, then checks connectivity.
 * Online, it subscribes with the callback; offline, it calls the callback's onError at once and
 * posts event 99 on EventBus. Errors never touch the LiveData and go straight to view.onError.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.comic.mvvm.ui.model.ShelfRepository
import app.comic.mvvm.ui.contract.ShelfApi
import app.comic.core.ui.contract.ShelfCollectionView
import app.comic.core.ui.contract.ShelfCollectionViewModel
import app.tools.base.core.JsonUtils as ResultCallback
import app.tools.net.callback.CallbackObserver as ResultObserverAdapter
import app.core.mvvm.model.Repository
import app.tools.base.event.Event as BusEvent
import com.jalvator.comic.mvvm.model.bean.Page
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403 as BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * createRepository must run before either request method, because both success callbacks write the
 * lateinit LiveData fields, which throw while still unassigned.
 */
class ShelfCollectionViewModelImpl :
    BaseViewModel<ShelfCollectionView, ShelfApi>(), ShelfCollectionViewModel {
//    用户关注漫画列表的请求结果
    lateinit var getFollows: BaseLiveData<Bean<Page>>
//    从用户关注漫画列表中删除漫画的请求结果
    lateinit var unfollowList: BaseLiveData<Bean<String>>

    /**
     * Calling this twice replaces both fields with new LiveData and observes them again; observers
     * left on the old instances stay attached but never receive new values.
     */
    override fun createRepository(): Repository {
        getFollows = BaseLiveData()
        // lifecycleOwner must be non-null when createRepository runs, or this line throws.
        getFollows.observe(lifecycleOwner!!,
            Observer<Bean<Page>> { bean ->
                view?.onPageLoaded(bean)
            })

        unfollowList = BaseLiveData()
        unfollowList.observe(lifecycleOwner!!,
            Observer<Bean<String>> { bean ->
                view?.onDeleteResult(bean)
            })

        return ShelfRepository()
    }

    /**
     * 从书架中删除作品 将用户关注漫画列表中删除漫画结果的方法
     * @param word_ids String 删除的漫画id
     */
    override fun removeFromShelf(word_ids: String) {
        val context = context!!
        // The observable is built before the connectivity check, so model!! throws even when
        // offline; offline it is simply never subscribed.
        val observable = model!!.removeWorks(word_ids)
        val callback = object : ResultCallback<Bean<String>>() {
            override fun onError(e: Throwable) {
                view?.onError(e)
            }
            override fun onSuccess(result: Bean<String>) {
                // Every delivered Bean is stored whatever its contents, and the observer set in
                // createRepository forwards it to view.onDeleteResult.
                unfollowList.value = result
            }
        }
        // With no active network, activeNetworkInfo is null, the safe call yields null, and null
        // == true is false, so that case also takes the offline branch.
        if ((context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(ResultObserverAdapter<Bean<String>>(callback))
        } else {
            // 网络不可用：直接回调失败并发送事件 99
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent(99, null))
        }
    }

    /**
     * 获取用户关注漫画列表
     * @param page Int 当前页数
     * @param pageSize Int 每页的条目数量
     */
    override fun loadFollowsPage(page: Int, pageSize: Int) {
        val context = context!!
        val observable = model!!.getFollows(page, pageSize)
        val callback = object : ResultCallback<Bean<Page>>() {
            override fun onError(e: Throwable) {
                view?.onError(e)
            }
            override fun onSuccess(result: Bean<Page>) {
                getFollows.value = result
            }
        }
        if ((context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isAvailable == true) {
            // observeOn moves delivery to the main thread, while subscribeOn affects the upstream
            // subscription wherever it sits in the chain, so the request starts on an IO thread.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(ResultObserverAdapter<Bean<Page>>(callback))
        } else {
            // 网络不可用：直接回调失败并发送事件 99
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent(99, null))
        }
    }

}
