/*
 * Fetches paged system and interaction message lists and marks a message read, then passes each
 * result to the attached view. Each request method gets an observable from the model and
 * subscribes to it on the I/O scheduler when a network is available. On success it stores the
 * result in one of three live data fields, and the observers registered in createRepository
 * forward each value to the view. Failures, and requests made with no network, go straight to
 * view.onError, and the offline case also posts an event on the default EventBus.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.tools.base.event.Event
import app.core.mvvm.model.Repository
import app.tools.net.callback.JsonUtils as ResultCallback
import app.tools.net.callback.CallbackObserver as ResultSubscriber
import app.module.mvvm.main.contract.MessageModel
import app.module.mvvm.main.contract.MessageView
import app.module.mvvm.main.contract.MessageViewModel
import app.module.mvvm.main.model.MessageRepository
import com.jalvator.comic.mvvm.model.bean.message.InteractMessage
import com.jalvator.comic.mvvm.model.bean.message.MessageList
import com.jalvator.comic.mvvm.model.bean.message.SystemMessage
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MessageViewModelNBEYIUBKJJFD20240403Impl : BaseViewModelNBEYIUBKJJFD20240403<MessageView, MessageModel>(),
    MessageViewModel {

    /**
     * Holds the latest system-message page. It and the two fields below are assigned only in
     * createRepository, so a success callback that arrives before then would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var getSystemMessageList: BaseLiveData<Bean<MessageList<SystemMessage>>>

    /**
     * Latest interaction-message page, which its observer pushes to view.onInteractMessageList.
     */
    lateinit var getInteractMessageList: BaseLiveData<Bean<MessageList<InteractMessage>>>

    /**
     * Result of the last mark-as-read call. The property shares its name with the setRead method,
     * which Kotlin allows because one is a property and the other a function.
     */
    lateinit var setRead: BaseLiveData<Bean<Any?>>

    /**
     * Builds the three live data fields, wires each to a view callback and returns a
     * MessageRepository. Each observer is registered only if lifecycleOwner is non-null at this
     * moment; if it is null, the fields still exist and receive values, but nothing forwards them
     * to the view.
     */
    override fun createRepository(): Repository {
        getSystemMessageList = BaseLiveData()
        lifecycleOwner?.let {
            getSystemMessageList.observe(it, object : Observer<Bean<MessageList<SystemMessage>>> {
                override fun onChanged(o: Bean<MessageList<SystemMessage>>) {
                    // The safe call drops the value if no view is attached when the observer
                    // fires.
                    view?.onSystemMessageList(o)
                }
            })
        }

        getInteractMessageList = BaseLiveData()
        lifecycleOwner?.let {
            getInteractMessageList.observe(it, object : Observer<Bean<MessageList<InteractMessage>>> {
                override fun onChanged(o: Bean<MessageList<InteractMessage>>) {
                    view?.onInteractMessageList(o)
                }
            })
        }

        setRead = BaseLiveData()
        lifecycleOwner?.let {
            setRead.observe(it, object : Observer<Bean<Any?>> {
                override fun onChanged(o: Bean<Any?>) {
                    view?.onReadResult(o)
                }
            })
        }

        return MessageRepository()
    }

    /**
     * Requests one page of system messages, passing page and size to the model unchanged. Both
     * getContext() and model must be non-null here, or the !! throws before any request is made.
     */
    override fun getSystemMessages(page: Int, size: Int) {
        val context = getContext()!!
        val observable = model!!.getSystemMessages(page, size)
        val receiver = object : ResultCallback<Bean<MessageList<SystemMessage>>> {
            override fun onError(e: Throwable) {
                view?.onError(e)
            }

            override fun onSuccess(t: Bean<MessageList<SystemMessage>>) {
                getSystemMessageList.value = t
            }

        }
        // A null activeNetworkInfo means there is no default network.
        val activeNetworkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // The observable is built before this check but is subscribed only when a network is
        // available, so an offline call never starts the request.
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            // Upstream work runs on the I/O scheduler, while ResultSubscriber receives emissions
            // on the main thread, where getSystemMessageList.value ends up being set.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultSubscriber(receiver))
        } else {
            // No network available: fail the request and broadcast event code 99
            receiver.onError(Throwable())
            // Posted after the view has already been told of the error, because receiver.onError
            // above runs synchronously.
            EventBus.getDefault().post(Event<Any?>(99, null))
        }
    }

    /**
     * Same flow as getSystemMessages, but a success result goes to getInteractMessageList and from
     * there to view.onInteractMessageList.
     */
    override fun getInteractMessages(page: Int, size: Int) {
        val context = getContext()!!
        val observable = model!!.getInteractMessages(page, size)
        val receiver = object : ResultCallback<Bean<MessageList<InteractMessage>>> {
            override fun onError(e: Throwable) {
                view?.onError(e)
            }

            override fun onSuccess(t: Bean<MessageList<InteractMessage>>) {
                getInteractMessageList.value = t
            }

        }
        val activeNetworkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultSubscriber(receiver))
        } else {
            // No network available: fail the request and broadcast event code 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(Event<Any?>(99, null))
        }
    }

    /**
     * Marks a message read. messageId may be null and is passed to the model as is. A success
     * value lands in the setRead field, whose observer calls view.onReadResult, while errors and
     * the offline case reach view.onError.
     */
    override fun setRead(messageId: String?) {
        val context = getContext()!!
        val observable = model!!.setRead(messageId)
        val receiver = object : ResultCallback<Bean<Any?>> {
            override fun onError(e: Throwable) {
                view?.onError(e)
            }

            override fun onSuccess(t: Bean<Any?>) {
                setRead.value = t
            }

        }
        val activeNetworkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultSubscriber(receiver))
        } else {
            // No network available: fail the request and broadcast event code 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(Event<Any?>(99, null))
        }
    }
}
