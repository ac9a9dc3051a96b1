/*
 * Loads a task list and marks tasks completed through the repository, pushing each successful
 * result into a live value whose observer hands it to the view. `initialize` must run first
 * because it creates both live values and registers their observers; a request method called
 * earlier would hit an uninitialized lateinit property. Each request checks connectivity first
 * and, when offline, reports an error to the view and posts a bus event instead of subscribing.
 * When online, the repository's observable runs on the IO scheduler and delivers its result on the
 * main thread.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.mvvm.contract.TaskRepository
import app.mvvm.contract.TaskView
import app.mvvm.contract.TaskViewModel
import app.mvvm.data.EmptyObservation
import lib.tools.request.ResultCallback
import lib.tools.request.ResultObserverAdapter
import lib.tools.request.Subscription
import lib.tools.event.BusEvent
import com.jalvator.comic.mvvm.model.bean.Task
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MyTaskViewModelImpl : BaseViewModel<TaskView, TaskRepository>(), TaskViewModel{

    /**
     * Written only by the success callback in `loadTaskList`; the observer added in `initialize`
     * forwards each value to `view.onTaskList`.
     */
    lateinit var getTaskList : BaseLiveData<Bean<Task>>
    lateinit var taskCompleted : BaseLiveData<Bean<Int>>

    override fun initialize(): Subscription {
        getTaskList = BaseLiveData()
        // `lifecycleOwner` is force-unwrapped here, and `view` is unwrapped each time a value
        // arrives, so a null in either throws.
        getTaskList.observe(lifecycleOwner!!, Observer { bean: Bean<Task> -> view!!.onTaskList(bean) })
        taskCompleted = BaseLiveData()
        taskCompleted.observe(lifecycleOwner!!, Observer { bean: Bean<Int> -> view!!.onTaskCompleted(bean) })
        // No subscription is started here, so an empty observation is returned.
        return EmptyObservation()
    }

    override fun completeTask(task_id: String, isDouble: String) {
        val context = context()!!
        val observable = repository!!.completeTask(task_id, isDouble)
        val callback: ResultCallback<Bean<Int>> = object : ResultCallback<Bean<Int>> {
            override fun onSuccess(bean: Bean<Int>) {
                taskCompleted.value = bean
            }

            override fun onError(e: Throwable) {
                view!!.showError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // The observable was built above but is never subscribed on this path, and the view
        // receives a bare `Throwable` with no message.
        if (networkInfo == null || !networkInfo.isAvailable) {
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any>(99, null)) //无网络时发送事件码 99
            return
        }
        //自动处理 线程切换
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
    }

    /**
     * Same offline check and threading as `completeTask`, but success goes to `getTaskList`.
     */
    override fun loadTaskList() {
        val context = context()!!
        val observable = repository!!.loadTaskList()
        val callback: ResultCallback<Bean<Task>> = object : ResultCallback<Bean<Task>> {
            override fun onSuccess(t: Bean<Task>) {
                getTaskList.value = t
            }

            override fun onError(e: Throwable) {
                view!!.showError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo == null || !networkInfo.isAvailable) {
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any>(99, null)) //无网络时发送事件码 99
            return
        }
        //自动处理 线程切换
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
    }

}
