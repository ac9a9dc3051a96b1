/*
 * Refreshes the signed-in user's info and a token over the network, then passes the results to the
 * attached view. createRepository creates the token LiveData and hooks the view up to it and to
 * the shared UserSession.userInfoLiveData, so it must run before either request returns. Each
 * request checks connectivity first, runs on the io scheduler and reports back on the main thread.
 * A successful user-info reply is written into UserSession, and it reaches the view through that
 * shared LiveData rather than through a direct call.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.main.user.mvvm.contract.MobileActivityCallback
import app.main.user.mvvm.contract.UserRefreshContract
import app.main.user.mvvm.contract.UserRepository
import app.main.user.mvvm.model.DefaultCommentSortType
import app.base.common.session.UserSession
import app.tools.net.callback.CallbackObserver
import app.core.mvvm.model.Repository
import app.tools.net.callback.JsonUtils
import app.tools.base.event.Event
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class UserRefreshViewModelNBEYIUBKJJFD20240403Impl : BaseViewModelNBEYIUBKJJFD20240403<MobileActivityCallback, UserRepository>(), UserRefreshContract{
	/**
	 * Holds the latest token reply. It is assigned only in createRepository and set by
	 * refreshToken's success callback, and the observer there forwards it to onStringResult.
	 */
	lateinit var refreshToken : BaseLiveData<Bean<String>>

	override fun createRepository() : Repository {
		refreshToken = BaseLiveData()
		// lifecycleOwner!! throws if no owner is attached when createRepository runs.
		refreshToken.observe(lifecycleOwner!!, object : Observer<Any> {
			override fun onChanged(t: Any) {
				view!!.onStringResult(t as Bean<String>)
			}
		})

		// userInfoLiveData belongs to UserSession, so any value set on it reaches this view,
		// including the one set by refreshUserInfo.
		UserSession.userInfoLiveData.observe(lifecycleOwner!!, object : Observer<Any> {
			override fun onChanged(t: Any) {
				view?.onUserInfoResult(t as Bean<UserInfo>)
			}
		})

		return DefaultCommentSortType();
	}

	override fun refreshUserInfo() {
		val context = getContext()!!
		val observable = model!!.refreshUserInfo()
		val receiver = object : JsonUtils<Bean<UserInfo>> {
			override fun onSuccess(it : Bean<UserInfo>) {
				// A reply counts as success only with code 200 and non-null data. For example,
				// code 200 with null data, or any code other than 200, goes to onError with the
				// server's msg.
				if(it.code!=200 || it.data == null) {
					view?.onError(Throwable(it.msg));
				} else {
					// The session fields are filled before userInfoLiveData is set, so observers
					// woken by that assignment already see the new id, token and info.
					UserSession.userId = it.data?.id.toString();
					UserSession.accessToken = it.data?.access_token.toString();
					UserSession.userInfo = it.data;
					UserSession.userInfoLiveData.value = it;
				}
			}
			override fun onError(e: Throwable) {
				if(view!=null) {
					view?.onError(e)
				}
			}
		}
		// Without an available network the request fails at once and event 99 is posted
		val activeNetworkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
		if (activeNetworkInfo?.isAvailable ?: false) {
			// subscribeOn puts the request on the io scheduler and observeOn brings the receiver's
			// callbacks to the main thread, where they update the session and the view.
			observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(receiver))
		} else {
			// Unlike server failures, which carry msg, this Throwable has no message.
			receiver.onError(Throwable())
			EventBus.getDefault().post(Event<Any>(99, null))
		}
	}

	override fun refreshToken(token: String) {
		val context = getContext()!!
		val observable = model!!.refreshToken(token)
		val receiver = object : JsonUtils<Bean<String>> {
			override fun onSuccess(t: Bean<String>) {
				// No code check is made here, so every parsed reply goes to the observer and from
				// there to the view.
				refreshToken.value = t;
			}

			override fun onError(e: Throwable) {
				if(view!=null) {
					view?.onError(e)
				}
			}
		}
		// Without an available network the request fails at once and event 99 is posted
		val activeNetworkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
		if (activeNetworkInfo?.isAvailable ?: false) {
			observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(receiver))
		} else {
			receiver.onError(Throwable())
			EventBus.getDefault().post(Event<Any>(99, null))
		}
	}

}
