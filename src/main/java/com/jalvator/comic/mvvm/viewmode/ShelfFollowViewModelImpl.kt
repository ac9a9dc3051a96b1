/*
 * Follows or unfollows one comic by id and reports the result to the view. createRepository
 * creates the follow and unfollow LiveData, attaches a ShelfFollowObserver of the matching kind to
 * each, and returns a ShelfRepository. Both request methods have the same shape: build the request
 * from model, check connectivity, then run it on an IO thread with results on the main thread, or
 * report an error and post event 99 when offline. A response with code 200 also posts event 108 or
 * 109 with the work id before the result reaches the LiveData.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import app.comic.mvvm.ui.model.ShelfRepository
import app.comic.mvvm.ui.contract.ShelfApi
import app.comic.mvvm.ui.contract.ShelfFollowView
import app.comic.mvvm.ui.contract.ShelfFollowViewModel
import app.tools.base.core.JsonUtils as ResultCallback
import app.tools.net.callback.CallbackObserver as ResultObserverAdapter
import app.core.mvvm.model.Repository
import app.tools.base.event.Event as BusEvent
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403 as BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * createRepository must run before follow or unfollow, because their success callbacks assign the lateinit
 * follow and unfollow fields.
 */
class ShelfFollowViewModelImpl :
    BaseViewModel<ShelfFollowView, ShelfApi>(), ShelfFollowViewModel {
    lateinit var follow: BaseLiveData<Bean<String>>
    lateinit var unfollow: BaseLiveData<Bean<String>>

    override fun createRepository(): Repository {
        follow = BaseLiveData()
        // The observer holds this instance as owner and reads owner.view at each change, so a view
        // set or cleared later is honoured.
        follow.observe(lifecycleOwner!!, ShelfFollowObserver(ShelfFollowObserver.FOLLOW, this))
        unfollow = BaseLiveData()
        unfollow.observe(lifecycleOwner!!, ShelfFollowObserver(ShelfFollowObserver.UNFOLLOW, this))
        return ShelfRepository()
    }

    override fun follow(work_id: String) {
        val context = context!!
        val observable = model!!.followWork(work_id)
        val callback = object : ResultCallback<Bean<String>>() {
            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onSuccess(result: Bean<String>) {
                // Any other code still reaches the LiveData below and the view, but sends no bus
                // event; with code 200, BusEvent(108, work_id) is posted first, then follow.value
                // is set.
                if (result.code == 200) {
                    EventBus.getDefault().post(BusEvent(108, work_id))
                }
                follow.value = result
            }
        }
        if ((context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isAvailable == true
        ) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter<Bean<String>>(callback))
        } else {
            // 网络不可用：直接回调失败并发送事件 99
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent(99, null))
        }
    }

    override fun unfollow(work_id: String) {
        val context = context!!
        val observable = model!!.unfollowWork(work_id)
        val callback = object : ResultCallback<Bean<String>>() {
            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onSuccess(result: Bean<String>) {
                if (result.code == 200) {
                    // Same rule as follow: only code 200 posts BusEvent(109, work_id), and the
                    // result is set on unfollow either way.
                    EventBus.getDefault().post(BusEvent(109, work_id))
                }
                unfollow.value = result
            }
        }
        if ((context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isAvailable == true
        ) {
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(ResultObserverAdapter<Bean<String>>(callback))
        } else {
            // 网络不可用：直接回调失败并发送事件 99
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent(99, null))
        }
    }
}
