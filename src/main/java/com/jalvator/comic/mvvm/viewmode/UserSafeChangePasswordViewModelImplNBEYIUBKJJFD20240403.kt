/*
 * Changes the account password using a verification code, then passes the server's reply to the
 * attached view through the changePassword LiveData. createRepository creates that LiveData and an
 * observer that sends each value to onChangePasswordResult, so it must run before changePassword's
 * reply arrives. Transport errors, and the case of no network, skip the LiveData and go straight
 * to the view's onError.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.main.user.mvvm.contract.UserRepository
import app.main.user.mvvm.contract.UserSafeChangePasswordCallback
import app.main.user.mvvm.contract.UserSafeChangePasswordContract
import app.main.user.mvvm.model.DefaultCommentSortType
import app.tools.net.callback.CallbackObserver
import app.core.mvvm.model.Repository
import app.tools.net.callback.JsonUtils
import app.tools.base.event.Event
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class UserSafeChangePasswordViewModelImplNBEYIUBKJJFD20240403 : BaseViewModelNBEYIUBKJJFD20240403<UserSafeChangePasswordCallback, UserRepository>(), UserSafeChangePasswordContract{

	/**
	 * Assigned only in createRepository. The success callback of changePassword writes into it,
	 * and it has a single observer there that forwards to the view.
	 */
	lateinit var changePassword :BaseLiveData<Bean<Any>>

	override fun createRepository() : Repository {
		changePassword = BaseLiveData()
		val observer = object : Observer<Any> {
			override fun onChanged(t: Any) {
				view?.onChangePasswordResult(t as Bean<Any>)
			}
		}
		// Only observed while a lifecycle owner is attached
		val owner = lifecycleOwner
		// If no owner is attached, nothing observes changePassword, and results are set but never
		// shown.
		if (owner != null) {
			changePassword.observe(owner, observer)
		}
		return DefaultCommentSortType()
	}

	override fun changePassword(password: String, verify: String) {
		val context = getContext()!!
		val observable = model!!.changePassword(password, verify)
		val receiver = object : JsonUtils<Bean<Any>> {
			override fun onSuccess(t: Bean<Any>) {
				// The reply's code is not inspected, so an error code sent by the server still
				// arrives through onChangePasswordResult.
				changePassword.value = t
			}
			override fun onError(e: Throwable) {
				view?.onError(e)
			}
		}
		// Without an available network the request fails at once and event 99 is posted
		val activeNetworkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
		if (activeNetworkInfo?.isAvailable ?: false) {
			// The request runs on the io scheduler, and the callbacks run on the main thread.
			observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(receiver))
		} else {
			receiver.onError(Throwable())
			EventBus.getDefault().post(Event<Any>(99, null))
		}
	}

}
