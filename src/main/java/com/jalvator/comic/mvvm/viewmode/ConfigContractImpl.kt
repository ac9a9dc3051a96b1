/*
 * Loads the app configuration and records each request with a log call and an AppLog event, plus
 * an analytics event once the request ends. getConfig logs a start event, starts a millisecond
 * timer, then subscribes on the io pool with delivery on the main thread. On success it logs a
 * success result with the elapsed time and stores the Bean in configData; on failure it reports to
 * the view and logs a fail result that includes the throwable. createRepository builds the
 * repository through Api.create and attaches a ConfigObserver to configData when a lifecycle owner
 * exists. Offline, the failure path runs synchronously and event 99 is posted on the default
 * EventBus.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import app.comic.core.mvvm.contract.ConfigApi
import app.comic.core.mvvm.contract.ConfigContract
import app.comic.core.mvvm.contract.ConfigView
import app.comic.core.mvvm.observer.ConfigObserver
import app.tools.base.event.Event as BusEvent
import app.tools.base.core.JsonUtils as ResultCallback
import app.tools.net.callback.CallbackObserver as ResultObserverAdapter
import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository
import app.core.ui.util.ActivityNavigator as PageTracker
import app.core.ui.util.GsonUtils as TrackingHelper
import com.bytedance.applog.AppLog
import com.jalvator.comic.mvvm.model.bean.Config
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403 as BaseViewModel
import com.melvitix.tools.bean.Bean
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ConfigContractImpl : BaseViewModel<ConfigView, ConfigApi>(), ConfigContract {
    /**
     * Created at construction, unlike the comment view models, so a result that arrives before
     * createRepository does not throw.
     */
    val configData = BaseLiveData<Bean<Config>>()
    override fun getConfig() {

        // Only status is filled in at the start; result and time stay null until a response
        // arrives.
        val startParams = LinkedHashMap<String, String?>()
        startParams["status"] = "start"
        startParams["result"] = null
        startParams["time"] = null
        val startEvent = JSONObject(startParams)
        TrackingHelper.log(startEvent)
        AppLog.onEventV3("getConfig", startEvent)

        // Elapsed time in both callbacks is measured from here: a start at 1000 and a success at
        // 1350 gives "350". On the offline branch onError runs immediately, so the logged time is
        // close to 0.
        val startTime = System.currentTimeMillis()

        val context = getContext()!!
        // The start event has already been logged by now, so a null context or model throws after
        // the event is recorded.
        val observable = model!!.getConfig()
        val receiver = object : ResultCallback<Bean<Config>>() {
            override fun onSuccess(t: Bean<Config>) {

                val timeString = (System.currentTimeMillis() - startTime).toString()

                val resultParams = LinkedHashMap<String, String?>()
                resultParams["status"] = "result"
                resultParams["result"] = "success"
                resultParams["time"] = timeString
                val resultEvent = JSONObject(resultParams)
                TrackingHelper.log(resultEvent)
                AppLog.onEventV3("getConfig", resultEvent)

                val umengParams = hashMapOf("result" to "success", "times" to timeString)
                // The analytics event needs an activity; when none is current it is skipped, but
                // configData is still set.
                val activity = PageTracker.currentActivity()
                if (activity != null) {
                    MobclickAgent.onEventObject(activity, "Configfail", umengParams)
                }
                configData.value = t
            }

            override fun onError(e: Throwable) {

                // The view is told about the failure before any tracking runs.
                view?.onError(e)
                val times = System.currentTimeMillis() - startTime //耗时等于系统当前时间减去开始时间

                val resultParams = LinkedHashMap<String, String?>()
                resultParams["status"] = "result"
                resultParams["result"] = "fail"
                resultParams["time"] = times.toString()
                val resultEvent = JSONObject(resultParams)
                TrackingHelper.log(resultEvent)
                AppLog.onEventV3("getConfig", resultEvent)

                val umengParams = hashMapOf(
                    "result" to "fail",
                    "times" to times.toString(),
                    "throwable" to e.toString()
                )
                val activity = PageTracker.currentActivity()
                if (activity != null) {
                    MobclickAgent.onEventObject(activity, "Configfail", umengParams)
                }
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(receiver))
        } else {
            // 网络不可用：直接回调错误，并发出 99 事件
            receiver.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any>(99, null))
        }
    }

    override fun createRepository(): Repository {
        // The observer is registered only when a lifecycle owner exists, but the repository is
        // returned either way.
        val repository = Api.create(ConfigApi::class.java) as Repository
        lifecycleOwner?.let { owner ->
            configData.observe(owner, ConfigObserver(this))
        }
        return repository
    }
}
