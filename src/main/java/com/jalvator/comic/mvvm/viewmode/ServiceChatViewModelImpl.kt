/*
 * loadMessages and send share request, which runs the API call on the io scheduler and delivers
 * the Bean on the main thread, success to onMessages and failure to onError. Both need model to be
 * set, or the !! throws.
 */
package com.jalvator.comic.mvvm.viewmode

import app.comic.core.mvvm.contract.ServiceChatApi
import app.comic.core.mvvm.contract.ServiceChatView
import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository
import app.tools.net.callback.CallbackObserver
import app.tools.net.callback.JsonUtils
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ServiceChatViewModelImpl : BaseViewModelNBEYIUBKJJFD20240403<ServiceChatView, ServiceChatApi>() {
    /**
     * The API proxy is cast to Repository, and the cast fails if it does not implement that type.
     */
    override fun createRepository() = Api.create(ServiceChatApi::class.java) as Repository

    fun loadMessages() = request(model!!.messages())

    fun send(content: String) = request(model!!.send(content))

    private fun request(observable: Observable<Bean<List<String>>>) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackObserver(object : JsonUtils<Bean<List<String>>> {
                override fun onSuccess(t: Bean<List<String>>) {
                    // If view is null, the result is dropped.
                    view?.onMessages(t)
                }

                override fun onError(e: Throwable) {
                    view?.onError(e)
                }
            }))
    }
}
