/*
 * Loads joint member data for a user and shows it in the view. observeLiveData must run first: it
 * creates the lateinit holder, binds an observer that forwards each value to showJointMember, and
 * returns a JointMemberSubscription. loadJointMember checks the network. When online it runs the
 * request on an io thread and delivers the result on the main thread into the holder. When offline
 * it reports an error and posts a bus event.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.common.tools.event.BusEvent
import com.common.tools.net.ResultCallback
import com.common.tools.net.ResultObserverAdapter
import com.common.tools.net.Subscription
import com.jalvator.comic.mvvm.contract.JointMemberModel
import com.jalvator.comic.mvvm.contract.JointMemberPresenter
import com.jalvator.comic.mvvm.contract.JointMemberView
import com.jalvator.comic.mvvm.model.bean.JointMemberBean
import com.jalvator.comic.mvvm.subscription.JointMemberSubscription
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * # 联合会员 viewmodel
 */
class JointMemberViewModelImpl :
    BaseViewModel<JointMemberView, JointMemberModel>(),
    JointMemberPresenter {
    /**
     * live data
     */
    lateinit var jointMember: BaseLiveData<Bean<JointMemberBean>>

    override fun observeLiveData(): Subscription {
        // A new holder is made on each call, so observers bound by an earlier call stay on the old
        // one and miss later values.
        jointMember = BaseLiveData()
        val observer = Observer<Bean<JointMemberBean>> {
            view?.showJointMember(it)
        }
        // With no owner the observer is never attached, yet a subscription is still returned.
        lifecycleOwner?.let { owner ->
            jointMember.observe(owner, observer)
        }
        return JointMemberSubscription()
    }

    override fun loadJointMember(userId: String, code: String?, version: String?) {
        val context = getContext()!!
        // code and version may be null and are passed to the model as they are.
        val observable = model!!.loadJointMember(userId, code, version)
        val callback = object : ResultCallback<Bean<JointMemberBean>> {
            override fun onSuccess(t: Bean<JointMemberBean>) {
                // 通知 view 更新数据
                jointMember.value = t
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo?.isAvailable ?: false) {
            observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            // no network: report the failure and broadcast it
            callback.onError(Throwable())
            // Same offline broadcast, code 99 and no payload, as the home view models.
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }
}
