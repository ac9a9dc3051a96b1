/*
 * Signs a user in either through a third-party account or with a token. Each method asks the
 * repository for a login Observable. If the device reports an available network, the request runs
 * on an IO thread and its result comes back to a callback on the main thread. On code 200 with
 * non-null data, the callback does four things: writes the user id and token into UserSession,
 * pushes the whole bean into UserSession.liveData, caches the user as JSON in SharedPreferences
 * and posts event 103. createRepository must run while lifecycleOwner is set, because it
 * subscribes the view to UserSession.liveData.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import app.main.user.mvvm.contract.UserRepository
import app.comic.data.mvvm.contract.UserThirdPartyLoginView
import app.comic.data.mvvm.contract.UserThirdPartyLoginViewModel
import app.main.user.mvvm.model.DefaultCommentSortType as UserRepositoryImpl
import app.base.common.session.UserSession
import app.core.mvvm.model.Repository as BaseRepository
import app.tools.base.core.JsonUtils as BeanCallback
import app.tools.net.callback.CallbackObserver
import app.tools.base.event.Event
import app.core.ui.util.ActivityNavigator
import app.core.ui.util.GsonUtils as JsonUtils
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.jalvator.comic.mvvm.view.activity.ChangeMobileHintActivityOEMMCLEWFN20240403
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Description: 第三方登录
 */
class UserThirdPartyLoginViewModelImplNBEYIUBKJJFD20240403 :
    BaseViewModelNBEYIUBKJJFD20240403<UserThirdPartyLoginView, UserRepository>(),
    UserThirdPartyLoginViewModel {

    override fun createRepository(): BaseRepository {
        // The `!!` throws if lifecycleOwner is null. The observer lives as long as that owner and
        // fires on every assignment to UserSession.liveData, including the ones both login methods
        // below make.
        lifecycleOwner!!.let { UserSession.liveData.observe(it){ i ->
            view?.onMemberInfo(i as Bean<UserInfo>)
        } }
        return UserRepositoryImpl()
    }

    /**
     * The event tag depends on name alone: null gives "QQ", and any other value, even an empty
     * string, gives "WEIXIN".
     */
    override fun loginWithThirdParty(name: String?, code: String?) {
        val ctx = context!!
        val observable = model!!.loginWithThirdParty(name, code)
        val callback = object : BeanCallback<Bean<UserInfo>>() {
            override fun onSuccess(bean: Bean<UserInfo>) {
                // Both checks must pass. A 200 with null data, or any other code, goes to the else
                // branch and reaches the view as a Throwable carrying bean.msg.
                if (bean.code == 200 && bean.data != null) {

                    UserSession.setUserId(bean.data?.id.toString()) // 用户id
                    UserSession.setToken(bean.data?.access_token.toString()) // 用户token
                    UserSession.userInfo = bean.data
                    UserSession.token = bean.data?.access_token
                    // This assignment happens on the main thread, because the chain below observes
                    // on AndroidSchedulers.mainThread(). It also triggers the onMemberInfo
                    // observer registered in createRepository.
                    UserSession.liveData.value = bean
                    // 缓存用户信息
                    context?.let { it1 ->
                        JsonUtils.toJson(bean.data)?.let { json ->
                            it1.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                                .putString("userInfo", json).apply()
                        }
                    }
                    // The event is posted only after the session and the cache are updated, so a
                    // listener reading UserSession sees the new login.
                    EventBus.getDefault().post(Event(103, if (name == null) "QQ" else "WEIXIN"))

                } else {
                    view?.onError(Throwable(bean.msg)) }
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        // When no network is available, no request is sent. The callback gets a Throwable with no
        // message, and event 99 is posted.
        ctx.getSystemService(Context.CONNECTIVITY_SERVICE).let {
            it as ConnectivityManager
            if (it.activeNetworkInfo?.isAvailable == true){
                observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(CallbackObserver(callback))
            } else {
                // 网络不可用
                callback.onError(Throwable())
                EventBus.getDefault().post(Event(99, null))
            }
        }

    }

    /**
     * Follows the same flow as loginWithThirdParty with two differences: the success tag is always
     * "SHANYAN", and server code -2099 is handled separately.
     */
    override fun loginWithToken(token: String) {
        val ctx = context!!
        val observable = model!!.loginWithToken(token)
        val callback = object : BeanCallback<Bean<UserInfo>>() {
            override fun onSuccess(bean: Bean<UserInfo>) {
                if (bean.code == 200 && bean.data != null) {
                    UserSession.setUserId(bean.data?.id.toString()) // 用户id
                    UserSession.setToken(bean.data?.access_token.toString()) // 用户token
                    UserSession.userInfo = bean.data
                    UserSession.token = bean.data?.access_token
                    UserSession.liveData.value = bean
                    // 缓存用户信息
                    context?.let { it1 ->
                        JsonUtils.toJson(bean.data)?.let { json ->
                            it1.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                                .putString("userInfo", json).apply()
                        }
                    }
                    EventBus.getDefault().post(Event(103, "SHANYAN"))
                } else {
                    // For -2099 the app opens ChangeMobileHintActivity, and view.onError is not
                    // called. Every other failure code reports bean.msg.
                    if (bean.code == -2099){
                        ActivityNavigator.navigate(ChangeMobileHintActivityOEMMCLEWFN20240403::class.java)
                    } else view?.onError(Throwable(bean.msg))
                }
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        ctx.getSystemService(Context.CONNECTIVITY_SERVICE).let {
            it as ConnectivityManager
            if (it.activeNetworkInfo?.isAvailable == true){
                observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(CallbackObserver(callback))
            } else {
                // 网络不可用
                callback.onError(Throwable())
                EventBus.getDefault().post(Event(99, null))
            }
        }
    }

}
