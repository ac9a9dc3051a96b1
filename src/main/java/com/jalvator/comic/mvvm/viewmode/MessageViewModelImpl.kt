/*
 * Loads paged system and interaction messages and marks messages as read, routing each result to
 * the view. Every request method shares one flow: it checks connectivity, subscribes on the IO
 * scheduler, observes on the main thread, and writes a success into its own LiveData field.
 * createObservation creates the three fields and their observers, each forwarding to one view
 * method. It must run before any request succeeds, because the fields are lateinit. Errors from
 * any request, including the offline case, go straight to view.showError.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import androidx.lifecycle.Observer

import lib.comic.app.mvvm.contract.MessageRepository
import lib.comic.app.mvvm.contract.MessageView
import lib.comic.app.mvvm.contract.MessageViewModel
import lib.comic.app.mvvm.observation.MessageObservation
import lib.tools.mvvm.base.AbstractObservation
import lib.tools.mvvm.base.ResultCallback
import lib.tools.mvvm.base.ResultObserverAdapter
import lib.tools.mvvm.event.BusEvent

import com.jalvator.comic.mvvm.model.bean.message.InteractMessage
import com.jalvator.comic.mvvm.model.bean.message.MessageList
import com.jalvator.comic.mvvm.model.bean.message.SystemMessage
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MessageViewModelImpl : BaseViewModel<MessageView, MessageRepository>(), MessageViewModel {
    /**
     * These fields are written only from the matching request's onSuccess and read only by the
     * observers built in createObservation.
     */
    lateinit var getSystemMessageList: BaseLiveData<Bean<MessageList<SystemMessage>>>
    lateinit var getInteractMessageList: BaseLiveData<Bean<MessageList<InteractMessage>>>
    /**
     * The setRead property shares its name with the setRead function; Kotlin keeps them apart, so
     * setRead.value refers to this field.
     */
    lateinit var setRead: BaseLiveData<Bean<Any>>

    override fun loadSystemMessages(page: Int, pageSize: Int) {
        // The context and the model are forced non-null, so calling this before the base class has
        // set them throws NullPointerException.
        val context = getContext()!!
        // page and pageSize are passed to the repository unchanged; this class does no range check
        // or page counting.
        val observable = model!!.getSystemMessages(page, pageSize)
        val receiver = object : ResultCallback<Bean<MessageList<SystemMessage>>> {
            override fun onSuccess(t: Bean<MessageList<SystemMessage>>) {
                getSystemMessageList.value = t
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo fails the comparison with true and takes the offline branch.
        if (activeNetworkInfo?.isAvailable == true) {
            // subscribeOn puts the repository work on the IO pool regardless of its position in
            // the chain. observeOn delivers onSuccess on the main thread, as setting
            // LiveData.value requires.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(receiver))
        } else {
            // No network: fail the request and post event code 99
            receiver.onError(Throwable())
            // The view receives the error before the bus event is posted, and the Throwable
            // carries no message.
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

    override fun createObservation(): AbstractObservation {
        getSystemMessageList = BaseLiveData<Bean<MessageList<SystemMessage>>>().apply {
            // If lifecycleOwner is null, the field is created without an observer, and its values
            // never reach the view.
            lifecycleOwner?.let { owner ->
                observe(owner, object : Observer<Bean<MessageList<SystemMessage>>> {
                    override fun onChanged(t: Bean<MessageList<SystemMessage>>?) {
                        // t is non-null here because the field is set only from onSuccess with a
                        // non-null result.
                        view?.showSystemMessages(t!!)
                    }
                })
            }
        }
        getInteractMessageList = BaseLiveData<Bean<MessageList<InteractMessage>>>().apply {
            lifecycleOwner?.let { owner ->
                observe(owner, object : Observer<Bean<MessageList<InteractMessage>>> {
                    override fun onChanged(t: Bean<MessageList<InteractMessage>>?) {
                        view?.showInteractMessages(t!!)
                    }
                })
            }
        }
        setRead = BaseLiveData<Bean<Any>>().apply {
            lifecycleOwner?.let { owner ->
                observe(owner, object : Observer<Bean<Any>>{
                    override fun onChanged(t: Bean<Any>?) {
                        view?.showSetReadResult(t!!)
                    }
                })
            }
        }
        return MessageObservation()
    }

    /**
     * This follows the loadSystemMessages flow, with results going to getInteractMessageList.
     */
    override fun loadInteractMessages(page: Int, pageSize: Int) {
        val context = getContext()!!
        val observable = model!!.getInteractMessages(page, pageSize)
        val receiver = object : ResultCallback<Bean<MessageList<InteractMessage>>> {
            override fun onSuccess(t: Bean<MessageList<InteractMessage>>) {
                getInteractMessageList.value = t
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(receiver))
        } else {
            // No network: fail the request and post event code 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

    /**
     * type may be null and is handed to the repository unchanged.
     */
    override fun setRead(type: String?) {
        val context = getContext()!!
        val observable = model!!.setRead(type)
        val receiver = object : ResultCallback<Bean<Any>> {
            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onSuccess(t: Bean<Any>) {
                // This uses the property, not a recursive call to this function.
                setRead.value = t
            }

        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(receiver))
        } else {
            // No network: fail the request and post event code 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }
}
