/*
 * Loads a page of update entries into updateList, which createRepository hands to a
 * KeyboardHeightObserver built around this view model. loadUpdateList checks connectivity, runs
 * fetchUpdateList on an io thread, and sets the live data on the main thread. Errors skip the live
 * data and go straight to the view's onError. Offline, the error callback runs at once and an
 * event is posted.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import app.comic.home.mvvm.contract.HomeRepository
import app.comic.home.mvvm.contract.HomeUpdateListView
import app.comic.home.mvvm.contract.HomeUpdateListViewModel
import app.comic.home.mvvm.model.HomeRepositoryImpl
import app.comic.home.mvvm.observer.KeyboardHeightObserver
import app.core.mvvm.model.Repository as BaseModel
import app.tools.net.callback.CallbackObserver as CallbackSubscriber
import app.tools.base.core.JsonUtils
import app.tools.base.event.Event
import com.jalvator.comic.mvvm.model.bean.HomeUpdateBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class HomeUpdateListViewModelImplNBEYIUBKJJFD20240403 :
    BaseViewModelNBEYIUBKJJFD20240403<HomeUpdateListView, HomeRepository>(), HomeUpdateListViewModel {

    /**
     * Created eagerly rather than lateinit, so loadUpdateList can set it even if createRepository
     * never ran. Reassigning this var would leave the observer attached to the old instance.
     */
    var updateList: BaseLiveData<Bean<List<HomeUpdateBean>>> = BaseLiveData()

    override fun createRepository(): BaseModel {
        val repository = HomeRepositoryImpl()
        // The observer is given this view model. It is registered only when a lifecycle owner
        // exists at this point, and otherwise nothing receives updateList values.
        val observer = KeyboardHeightObserver(this)
        lifecycleOwner?.let { updateList.observe(it, observer) }
        return repository
    }

    override fun loadUpdateList(page: Int, pageSize: Int) {
        val context = context!!
        // context and model must be non-null, or the !! throws before the request or either
        // callback runs.
        val observable = model!!.fetchUpdateList(page,pageSize)
        val callback = object  : JsonUtils<Bean<List<HomeUpdateBean>>>() {
            override fun onSuccess(t: Bean<List<HomeUpdateBean>>) {
                // Runs on the main thread because of observeOn below, as setting a live data value
                // requires. The observer is notified while its owner is at least started.
                updateList.value = t
            }
            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.getActiveNetworkInfo()
        // A missing default network (null) and a network reporting isAvailable false both lead to
        // the offline branch.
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
}
