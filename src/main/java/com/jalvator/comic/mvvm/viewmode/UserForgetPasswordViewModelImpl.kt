/*
 * Submits a password reset (mobile, new password, verification code) through UserApi and hands the
 * server's Bean to UserForgetPasswordView.onResetResult through the forget LiveData. bindLiveData
 * has to run before resetPassword, because a successful reply writes the lateinit forget field.
 * With no network, no request is made: the view gets onError with an empty Throwable and bus event
 * 99 is posted.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.comic.core.mvvm.contract.UserApi
import app.comic.core.mvvm.contract.UserForgetPasswordView
import app.comic.core.mvvm.contract.UserForgetPasswordViewModel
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
 * 重置密码
 */
class UserForgetPasswordViewModelImpl : BaseViewModel<UserForgetPasswordView, UserApi>(),
    UserForgetPasswordViewModel {

    lateinit var forget: BaseLiveData<Bean<Any>>

    override fun bindLiveData(): Subscription {
        // A null lifecycleOwner skips only the observe call, so forget is still created and later
        // results are stored but never shown.
        forget = BaseLiveData<Bean<Any>>().also {
            it.observe(lifecycleOwner ?: return@also, Observer {
                view?.onResetResult(it)
            })
        }

        return BindingResult()
    }

    override fun resetPassword(mobile: String, password: String, verify: String) {
        val context = requireContext()!!
        val observable: Observable<Bean<Any>> =
            model!!.resetPassword(mobile = mobile, password = password, verify = verify)
        val callback = object : ResultCallback<Bean<Any>> {
            // Every reply that reaches here is forwarded whatever its code, so telling success
            // from failure is left to onResetResult.
            override fun onSuccess(t: Bean<Any>) {
                forget.value = t
            }

            override fun onError(throwable: Throwable) {
                view?.onError(throwable)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // 有网络时发起请求并在主线程回调；无网络时直接回调失败并发送无网络事件
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            // Subscription happens on the io scheduler and results are observed on the main
            // thread, which lets onSuccess assign forget.value directly.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }


}
