/*
 * Wires advertisement loading into a view model. createRepository returns a new
 * AdvertisementRepositoryImpl and, when a lifecycle owner exists, attaches an
 * AdvertisementObserver to adLiveData. loadAds fetches ads for an id and stores each success in
 * adLiveData. Errors, including being offline, go to the view's onError, and requests run on the
 * io scheduler and deliver on the main thread.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import app.comic.mvvm.core.contract.AdsLoadListener
import app.comic.mvvm.core.contract.AdvertisementContract
import app.comic.mvvm.core.contract.AdvertisementRepository
import app.comic.mvvm.core.observer.AdvertisementObserver
import app.comic.mvvm.core.contract.AdvertisementRepositoryImpl
import app.tools.base.event.Event as BusEvent
import app.tools.net.callback.JsonUtils as ResultCallback
import app.tools.net.callback.CallbackObserver as ResultObserverAdapter
import app.core.mvvm.model.Repository
import com.jalvator.comic.mvvm.model.bean.AD
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403 as BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class AdvertisementContractImpl : BaseViewModel<AdsLoadListener, AdvertisementRepository>(),
    AdvertisementContract {

    /**
     * Created eagerly, so loadAds can store a result even if createRepository() was never called.
     */
    val adLiveData = BaseLiveData<Bean<List<AD>>>()


    override fun createRepository(): Repository {
        val repository = AdvertisementRepositoryImpl()

        // Without a lifecycle owner no observer is registered, yet the same repository object is
        // still returned.
        adLiveData.observe(lifecycleOwner ?: return repository, AdvertisementObserver(this))


        return repository
    }


    override fun loadAds(id: String) {
        // Context and model are dereferenced with !!, so a null in either throws before the
        // network check, even when offline.
        val context = getContext()!!
        val observable = model!!.fetchAdvertisement(id)
        val callback = object : ResultCallback<Bean<List<AD>>> {
            override fun onSuccess(result: Bean<List<AD>>) {
                // Direct value assignment works because observeOn(mainThread) delivers here on the
                // main thread, as LiveData setValue requires.
                adLiveData.value = result
            }

            override fun onError(error: Throwable) {
                this@AdvertisementContractImpl.view?.onError(error)
            }

        }
        // Request only when a network is available; otherwise report the failure and post a bus event
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo counts as offline through the false default.
        if (activeNetworkInfo?.isAvailable ?: false) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            // The offline error is a Throwable with no message, and bus event 99 carries a null
            // payload.
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any>(99, null))
        }

    }

}
