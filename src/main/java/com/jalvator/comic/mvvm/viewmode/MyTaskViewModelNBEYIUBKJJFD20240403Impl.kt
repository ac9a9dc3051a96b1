/*
 * Loads the task list and claims task rewards, passing each server result to the view through
 * LiveData. createRepository creates getTaskList and taskCompleted and observes both with the
 * lifecycle owner, so it must run before either request. List results go to onTaskList and reward
 * results go to onGoldDoubled. Each request builds its observable from the model. Offline, it
 * fails at once by reporting an error and posting a bus event. Online, it subscribes off the main
 * thread and delivers on it.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.jalvator.comic.mvvm.model.bean.Task
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import app.ui.mvvm.page.repository.CommentSortTypeImpl
import app.ui.mvvm.page.contract.MyModel
import app.comic.core.mvvm.contract.TaskView as MyTaskView
import app.comic.core.mvvm.contract.TaskViewModel as MyTaskViewModel
import app.core.mvvm.model.Repository
import app.tools.base.core.JsonUtils
import app.tools.net.callback.CallbackObserver as JsonUtilsObserver
import app.tools.base.event.Event as BusEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MyTaskViewModelNBEYIUBKJJFD20240403Impl : BaseViewModelNBEYIUBKJJFD20240403<MyTaskView,MyModel>(),MyTaskViewModel {
    lateinit var taskCompleted:BaseLiveData<Bean<Int>>
    /**
     * Shares its name with the getTaskList() method; inside that method's callback,
     * getTaskList.value refers to this property.
     */
    lateinit var getTaskList:BaseLiveData<Bean<Task>>
    override fun createRepository(): Repository? {
        getTaskList= BaseLiveData<Bean<Task>>()
        getTaskList.observe(lifecycleOwner!!,object : Observer<Bean<Task>> {
            override fun onChanged(t: Bean<Task>) {
                view!!.onTaskList(t)
            }
        })
        taskCompleted= BaseLiveData<Bean<Int>>()
        taskCompleted.observe(lifecycleOwner!!,object : Observer<Bean<Int>> {
            override fun onChanged(t: Bean<Int>) {
                view!!.onGoldDoubled(t)
            }
        })
        return CommentSortTypeImpl()
    }

    override fun getTaskList() {
        val context = context!!
        // The observable is created before the connectivity check, so it exists even when offline,
        // but it is subscribed only in the online branch.
        var observable = model!!.getTaskList()
        val callback=object : JsonUtils<Bean<Task>>(){
            override fun onSuccess(t: Bean<Task>) {
                getTaskList.value=t

            }

            override fun onError(e: Throwable) {
                view!!.onError(e)
            }

        }
        context.apply {
            val cm =getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = cm.activeNetworkInfo
            if (info == null||!info.isAvailable) {
                // no network: fail the request and broadcast event code 99
                callback.onError(Throwable())
                EventBus.getDefault().post(BusEvent<Any?>(99, null))
            }else {
                observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(JsonUtilsObserver<Bean<Task>>(callback))
            }
        }


    }

    /**
     * Sends task_id and isDouble to model.completeTask; the Int in the response reaches the view's
     * onGoldDoubled through taskCompleted.
     */
    override fun receiveReward(task_id: String, isDouble: String) {
        val context = context!!
        var observable = model!!.completeTask(task_id, isDouble)
        val callback=object : JsonUtils<Bean<Int>>(){
            override fun onSuccess(t: Bean<Int>) {
                taskCompleted.value = t
            }

            override fun onError(e: Throwable) {
                view!!.onError(e)
            }

        }
        context.apply {
            val cm =getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = cm.activeNetworkInfo
            // Offline, the view's onError is called before the bus event is posted, both on the
            // calling thread.
            if (info == null||!info.isAvailable) {
                // no network: fail the request and broadcast event code 99
                callback.onError(Throwable())
                EventBus.getDefault().post(BusEvent<Any?>(99, null))
            }else {
                observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(JsonUtilsObserver<Bean<Int>>(callback))
            }
        }

    }

}
