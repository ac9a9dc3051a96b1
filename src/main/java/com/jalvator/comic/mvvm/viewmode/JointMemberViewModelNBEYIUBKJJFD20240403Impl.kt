/*
 * Fetches joint-member data for a user through a repository and delivers it to the view via
 * LiveData. createRepository builds the LiveData, binds the view's onJointMember callback to the
 * lifecycle owner and returns the repository, so it must run before queryJointMember. The query
 * checks connectivity first and then either runs the request off the main thread or reports
 * failure at once.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.jalvator.comic.mvvm.model.bean.JointMemberBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import app.main.mvvm.module.repository.JointMemberRepository
import app.main.mvvm.module.contract.JointMemberContract
import app.main.mvvm.module.contract.JointMemberModel
import app.main.mvvm.module.contract.JointMemberView
import app.core.mvvm.model.Repository as BaseModel
import app.tools.net.callback.CallbackObserver
import app.tools.base.core.JsonUtils
import app.tools.base.event.Event
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class JointMemberViewModelNBEYIUBKJJFD20240403Impl : BaseViewModelNBEYIUBKJJFD20240403<JointMemberView, JointMemberModel>(), JointMemberContract {
    override fun createRepository(): BaseModel {
        jointMember = BaseLiveData()
        val observer = Observer<Bean<JointMemberBean>> {
            view?.onJointMember(it)
        }
        // With a null lifecycleOwner no observer is attached, so later values are stored but never
        // reach the view.
        lifecycleOwner?.let { jointMember.observe(it, observer) }
        return JointMemberRepository()
    }

    override fun queryJointMember(userId: String, type: String?, surrId: String?) {
        // Context and model are both forced non-null, so calling this before they are set throws
        // NullPointerException.
        val context = this.context!!
        val observable = model!!.fetchJointMember(userId, type, surrId)
        val receiver = object : JsonUtils<Bean<JointMemberBean>>() {
            override fun onSuccess(t: Bean<JointMemberBean>) {
                jointMember.setValue(t)
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo falls back to false and takes the offline branch.
        if (connectivityManager.activeNetworkInfo?.isAvailable ?: false) {
            // The fetch runs on the IO pool, and results return to the main thread, where
            // LiveData.setValue must be called.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(receiver))
        } else {
            // No network: fail the request and broadcast event 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(Event(99, null))
        }
    }

    /**
     * Assigned only in createRepository; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var jointMember : BaseLiveData<Bean<JointMemberBean>>
}
