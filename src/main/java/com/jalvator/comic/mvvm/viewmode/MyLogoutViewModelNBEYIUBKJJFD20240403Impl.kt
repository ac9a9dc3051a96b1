/*
 * Sends a logout request through the model and passes the result to the view. createRepository
 * builds the logout LiveData and, when a lifecycle owner exists, observes it so each value goes to
 * view.onLogoutResult. It must run before logout(). logout() checks connectivity first. Offline,
 * it reports an error and posts a bus event instead of subscribing. Online, the request runs on an
 * IO thread and results arrive on the main thread, where the success callback sets the LiveData
 * value.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import app.ui.mvvm.page.repository.CommentSortTypeImpl
import app.ui.mvvm.page.contract.MyLogoutView
import app.ui.mvvm.page.contract.MyLogoutViewModel
import app.ui.mvvm.page.contract.MyModel
import app.core.mvvm.model.Repository
import app.tools.base.core.JsonUtils
import app.tools.net.callback.CallbackObserver as JsonUtilsObserver
import app.tools.base.event.Event as BusEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MyLogoutViewModelNBEYIUBKJJFD20240403Impl : BaseViewModelNBEYIUBKJJFD20240403<MyLogoutView, MyModel>(),
    MyLogoutViewModel {
    /**
     * Set up only in createRepository; reading or assigning it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var logout:BaseLiveData<Bean<Any>>
    override fun createRepository(): Repository? {
        logout= BaseLiveData<Bean<Any>>()
        // With no lifecycle owner nothing observes the LiveData, so logout results are stored but
        // never reach the view.
        lifecycleOwner?.let {
            logout.observe(it,object : Observer<Bean<Any>> {
                override fun onChanged(t: Bean<Any>) {
                    view?.onLogoutResult(t)
                }
            })
        }
        return CommentSortTypeImpl()
    }

    override fun logout() {
        val context = context!!
        var observable = model!!.logout()
        var callback=object : JsonUtils<Bean<Any>>(){
            override fun onSuccess(t: Bean<Any>) {
                logout.value = t
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }

        }

        context.apply {
            val cm =getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = cm.activeNetworkInfo
            if (info == null||!info.isAvailable) {
                // no network: fail the request and broadcast event code 99
                callback.onError(Throwable())
                EventBus.getDefault().post(BusEvent<Any?>(99, null))
            }else {
                observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(JsonUtilsObserver<Bean<Any>>(callback))
            }
        }


    }
}
