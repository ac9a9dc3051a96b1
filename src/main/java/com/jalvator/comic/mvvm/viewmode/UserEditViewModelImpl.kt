/*
 * Sends a profile edit (nickname, gender, sign) to UserApi and passes the reply to UserEditView
 * through LiveData. bindLiveData must run first, because it creates both LiveData fields and the
 * success path of updateUserInfo writes editUserInfo, a lateinit that throws if it is unset. The
 * request runs on the io scheduler and its result arrives on the main thread. With no active
 * network, no request is made: the view gets a bare Throwable and bus event 99 is posted.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.comic.core.mvvm.contract.UserApi
import app.comic.core.mvvm.contract.UserEditView
import app.comic.core.mvvm.contract.UserEditViewModel
import app.comic.core.mvvm.model.BindingResult
import app.tools.core.base.ResultCallback
import app.tools.core.base.ResultObserverAdapter
import app.tools.core.base.Subscription
import app.tools.core.event.BusEvent
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * 用户编辑信息
 */
class UserEditViewModelImpl : BaseViewModel<UserEditView, UserApi>(), UserEditViewModel {

    /**
     * Observed into view.onUserInfoChanged, but nothing in this class sets its value.
     */
    lateinit var userInfoData: BaseLiveData<Bean<Any>>
    lateinit var editUserInfo: BaseLiveData<Bean<Any>>

    override fun bindLiveData(): Subscription {
        // If lifecycleOwner is null, return@also leaves only the lambda, so the field is still
        // assigned but has no observer, and values set on it reach no view.
        userInfoData = BaseLiveData<Bean<Any>>().also {
            it.observe(lifecycleOwner ?: return@also, Observer {
                view?.onUserInfoChanged(it)
            })
        }

        editUserInfo = BaseLiveData<Bean<Any>>().also {
            it.observe(lifecycleOwner ?: return@also, Observer {
                view?.onEditUserInfoChanged(it)
            })
        }

        return BindingResult()
    }

    override fun updateUserInfo(nickname: String, gender: Int, sign: String) {
        // Throws if requireContext returns null, and the model call is also forced with !!. The
        // observable is built before the network check, so the offline branch leaves it
        // unsubscribed.
        val context = requireContext()!!
        val observable: Observable<Bean<Any>> =
            model!!.updateUserInfo(nickname = nickname, gender = gender, sign = sign)
        val callback = object : ResultCallback<Bean<Any>> {
            override fun onSuccess(t: Bean<Any>) {
                editUserInfo.value = t
            }

            override fun onError(throwable: Throwable) {
                view?.onError(throwable)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // 有网络时发起请求并在主线程回调；无网络时直接回调失败并发送无网络事件
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

}
