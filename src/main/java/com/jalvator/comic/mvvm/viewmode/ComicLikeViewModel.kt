/*
 * Fetches the list of liked comics through the repository and hands it to the view through the
 * like live-data field. bind must be called first, because it creates that field and observes it
 * with lifecycleOwner, calling view.showLikes for each new value. fetchLikes runs the request on
 * an IO thread and receives the result on the main thread when a network is available. Otherwise
 * it reports an error to the view and posts an event on the default EventBus.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.jalvator.comic.mvvm.model.bean.Comic
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lib.app.comic.mvvm.contract.ComicLikeContract
import lib.app.comic.mvvm.contract.ComicLikeView
import lib.app.comic.mvvm.contract.ComicRepository
import lib.app.comic.mvvm.model.LifecycleSubscription
import lib.tools.core.event.BusEvent
import lib.tools.core.rx.ResultCallback
import lib.tools.core.rx.ResultObserverAdapter
import lib.tools.core.rx.Subscription
import org.greenrobot.eventbus.EventBus

class ComicLikeViewModel : BaseViewModel<ComicLikeView, ComicRepository>(), ComicLikeContract {
    /**
     * Only fetchLikes' success callback writes this field; since it is lateinit, reading it before
     * bind throws.
     */
    lateinit var like: BaseLiveData<Bean<List<Comic>>>

    override fun bind(): Subscription {
        like = BaseLiveData()
        like.observe(lifecycleOwner!!, Observer { r -> view?.showLikes(r)})
        return LifecycleSubscription()
    }

    override fun fetchLikes() {
        val context = context!!
        val observable = repository!!.like()
        val receiver = object : ResultCallback<Bean<List<Comic>>>() {
            override fun onSuccess(result: Bean<List<Comic>>) {
                like.value = result
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // A null or unavailable activeNetworkInfo skips the request entirely; the context is still
        // required, because it is dereferenced first.
        if (networkInfo != null && networkInfo.isAvailable) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(receiver))
        } else {
            // No usable network: fail the request and post event 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }
}
