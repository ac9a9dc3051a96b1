/*
 * Logs a user in by ssid and stores the returned user in the shared session. createRepository
 * observes userInfoData with view.onToursLogin when a lifecycleOwner exists, and returns a
 * repository created by Api.create for ToursLoginApi. login checks connectivity. Online, it runs
 * the request on an IO thread and handles the result on the main thread; offline, it calls onError
 * and posts event 99. On success the result goes to the session's userLiveData and to saved
 * preferences, and event 103 with "TOURS" is posted.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.base.common.session.UserSession as AppDataStore
import app.comic.mvvm.ui.contract.ToursLoginApi
import app.comic.mvvm.ui.contract.ToursLoginView
import com.reader.comic.ui.contract.ToursLoginContract as ToursLoginViewModel
import app.tools.base.core.JsonUtils as ResultCallback
import app.tools.net.callback.CallbackObserver as ResultObserverAdapter
import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository
import app.tools.base.event.Event as BusEvent
import app.core.ui.util.GsonUtils as TrackingHelper
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403 as BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * userInfoData exists from construction, so login may run before createRepository. Without a
 * lifecycleOwner it is never observed.
 */
class ToursLoginViewModelImpl :
    BaseViewModel<ToursLoginView, ToursLoginApi>(), ToursLoginViewModel {
//    登录结果的LiveData，变化时通知视图
    val userInfoData: BaseLiveData<Bean<UserInfo>> = BaseLiveData()

    override fun createRepository(): Repository {
        lifecycleOwner?.let {
            userInfoData.observe(it,
                Observer { result ->
                    view?.onToursLogin(result)
                })
        }

        // The cast throws ClassCastException if the created object does not implement Repository.
        return Api.create(ToursLoginApi::class.java) as Repository
    }

    /**
     * 用户登录
     * 调用异步登录接口，登录结果将会更新到全局的liveData中
     * @param ssid String 登录使用的ssid
     */
    override fun login(ssid: String) {
        val context = getContext()!!
        val observable = model!!.loginBySsid(ssid)
        val callback = object : ResultCallback<Bean<UserInfo>>() {
            override fun onError(e: Throwable) {
                view?.onError(e)
            }

            override fun onSuccess(result: Bean<UserInfo>) {
                val userInfo = result.data
                // The session id, token and user object are written only when data is present; a
                // response with null data still updates userLiveData, runs the preferences step
                // and posts the event below.
                if (userInfo != null) {
                    AppDataStore.setUserId(userInfo.id.toString())
                    AppDataStore.setAccessToken(userInfo.access_token.toString())
                    AppDataStore.userInfo=userInfo
                    AppDataStore.accessToken=userInfo.access_token
                }
//                更新全局的用户登录信息
                AppDataStore.userLiveData.value=result
                // getContext is read again when the result arrives; if it is null then, or
                // describe returns null, nothing is saved. The string is stored under key userInfo
                // in private preferences named userInfo, and apply writes it asynchronously.
                getContext()?.run {
                    TrackingHelper.describe(result.data)?.run {
                        getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userInfo", this).apply()
                    }
                }
                EventBus.getDefault().post(BusEvent(103, "TOURS"))
            }
        }
        if ((context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isAvailable == true
        ) {
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(ResultObserverAdapter<Bean<UserInfo>>(callback))
        } else {
            // 网络不可用：直接回调失败并发送事件 99
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent(99, null))
        }
    }
}
