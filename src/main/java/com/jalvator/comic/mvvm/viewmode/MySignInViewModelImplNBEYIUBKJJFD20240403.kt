/*
 * Handles two sign-in requests, fetching sign-in info and submitting a sign-in, and routes each
 * result to the view through its own LiveData. createRepository must run first: it creates both
 * LiveData objects and observes them with the lifecycle owner, forwarding values to onSignInInfo
 * and onSignInResult. signIn and getSignInInfo follow the same steps. Each builds the model
 * observable and checks connectivity. Then it either fails at once with a bus event, or subscribes
 * on an IO thread and delivers on the main thread.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.jalvator.comic.mvvm.model.bean.SignIn
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import app.ui.mvvm.page.repository.CommentSortTypeImpl
import app.ui.mvvm.page.contract.MyModel
import app.comic.core.mvvm.contract.SignInView as MySignInView
import app.comic.core.mvvm.contract.SignInViewModel as MySignInViewModel
import app.core.mvvm.model.Repository
import app.tools.base.core.JsonUtils
import app.tools.net.callback.CallbackObserver as JsonUtilsObserver
import app.tools.base.event.Event as BusEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MySignInViewModelImplNBEYIUBKJJFD20240403 : BaseViewModelNBEYIUBKJJFD20240403<MySignInView,MyModel>(),MySignInViewModel {
    lateinit var signIn:BaseLiveData<Bean<SignIn>>
    lateinit var getSignInfo:BaseLiveData<Bean<SignIn>>
    override fun createRepository(): Repository? {
        getSignInfo= BaseLiveData<Bean<SignIn>>()
        // lifecycleOwner and view are force-unwrapped here and in the callbacks, so both must be
        // set before this runs and before any result arrives.
        getSignInfo.observe(lifecycleOwner!!,object : Observer<Bean<SignIn>> {
            override fun onChanged(t: Bean<SignIn>) {
                view!!.onSignInInfo(t)
            }
        })
        signIn= BaseLiveData<Bean<SignIn>>()
        signIn.observe(lifecycleOwner!!,object : Observer<Bean<SignIn>> {
            override fun onChanged(t: Bean<SignIn>) {
                view!!.onSignInResult(t)
            }
        })
        return CommentSortTypeImpl()
    }

    /**
     * isDouble is passed to model.signIn as is; no check is made on it here.
     */
    override fun signIn(isDouble: String) {
        val context = context!!
        var observable = model!!.signIn(isDouble)

        val callback=object : JsonUtils<Bean<SignIn>>(){
            override fun onSuccess(t: Bean<SignIn>) {
                // Assigning value must happen on the main thread, which
                // observeOn(AndroidSchedulers.mainThread()) provides for this callback.
                signIn.value=t
            }

            override fun onError(e: Throwable) {
                view!!.onError(e)
            }

        }

        context.apply {
            val cm =getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = cm.activeNetworkInfo
            // activeNetworkInfo is null when no network is active, so both null and not-available
            // count as offline.
            if (info == null||!info.isAvailable) {
                // no network: fail the request and broadcast event code 99
                callback.onError(Throwable())
                EventBus.getDefault().post(BusEvent<Any?>(99, null))
            }else {
                // subscribeOn moves the request to the IO pool whatever its place in the chain,
                // while observeOn switches delivery back to the main thread.
                observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(JsonUtilsObserver<Bean<SignIn>>(callback))
            }
        }

    }

    override fun getSignInInfo() {
        val context = context!!
        var observable = model!!.getSignInfo()

        val callback=object : JsonUtils<Bean<SignIn>>(){
            override fun onSuccess(t: Bean<SignIn>) {
                getSignInfo.value=t
            }

            override fun onError(e: Throwable) {
                view!!.onError(e)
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
                    .subscribe(JsonUtilsObserver<Bean<SignIn>>(callback))
            }
        }


    }
}
