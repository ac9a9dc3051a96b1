/*
 * Loads one page of the free list for a view. loadPage fetches it from the repository on an io
 * thread, then stores the result on the main thread in getFreeList. The observer attached in
 * createRepository passes each value on to the view's onDataLoaded. Errors bypass the live data
 * and go straight to the view's onError. createRepository must run before loadPage, because it is
 * what assigns getFreeList.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.comic.home.mvvm.contract.HomeFreeListView
import app.comic.mvvm.contract.home.HomeFreeListViewModel
import app.comic.home.mvvm.contract.HomeRepository
import app.comic.home.mvvm.model.HomeRepositoryImpl
import app.core.mvvm.model.Repository as BaseModel
import app.tools.net.callback.CallbackObserver as CallbackSubscriber
import app.tools.base.core.JsonUtils
import app.tools.base.event.Event
import com.jalvator.comic.mvvm.model.bean.Page
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class HomeFreeListViewModelImplNBEYIUBKJJFD20240403 :
    BaseViewModelNBEYIUBKJJFD20240403<HomeFreeListView, HomeRepository>(), HomeFreeListViewModel {

    /**
     * Assigned only in createRepository, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getFreeList: BaseLiveData<Bean<Page>>

    override fun createRepository(): BaseModel {
        getFreeList = BaseLiveData()
        val observer = object : Observer<Bean<Page>> {
            override fun onChanged(t: Bean<Page>) {
                view?.onDataLoaded(t)
            }

        }
        // If there is no lifecycle owner at this moment, nothing observes getFreeList, and loaded
        // pages are stored but never reach the view. With an owner, values are delivered only
        // while it is at least started, and the latest value is replayed when it starts again.
        lifecycleOwner?.let { getFreeList.observe(it, observer) }


        return HomeRepositoryImpl()

    }

    override fun loadPage(page: Int, pageSize: Int) {
        val context = context!!
        // Both context and model must be non-null here, or the !! throws before any request starts
        // or any callback runs.
        val observable = model!!.fetchFreeList(page, pageSize)
        val callback = object : JsonUtils<Bean<Page>>() {
            override fun onSuccess(bean: Bean<Page>) {
                getFreeList.value = bean
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            // The fetch runs on an io thread and results come back on the main thread, which is
            // where setting getFreeList.value is allowed.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(CallbackSubscriber(callback))
        } else {
            // no usable network: fail the request and post event 99
            callback.onError(Throwable())
            EventBus.getDefault().post(
                Event<Any?>(99, null)
            )
        }
    }

}
