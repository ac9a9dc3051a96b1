/*
 * Loads question types and submits answers through a QuestionRepository, publishing each result
 * into one of two LiveData holders. Both holders exist from construction. createRepository only
 * builds the repository and attaches QuestionTypesObserver and SubmitResultObserver, each given
 * this view model. loadQuestionTypes and submitAnswer follow the same path: they assert context
 * and model, check connectivity, run the request on the io pool, deliver on the main thread and
 * report failures through view.showError.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import app.comic.core.mvvm.model.QuestionRepository
import app.comic.core.mvvm.contract.QuestionApi
import lib.mvvm.core.app.question.QuestionViewModel as QuestionController
import lib.mvvm.core.app.question.QuestionView
import app.comic.core.mvvm.observer.QuestionTypesObserver
import app.comic.core.mvvm.observer.SubmitResultObserver
import app.tools.base.event.Event as BusEvent
import app.tools.net.callback.JsonUtils as ResultCallback
import app.tools.net.callback.CallbackObserver as ResultObserverAdapter
import app.core.mvvm.model.Repository
import com.jalvator.comic.mvvm.model.bean.QuestionType
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403 as BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class QuestionViewModelImpl : BaseViewModel<QuestionView, QuestionApi>(), QuestionController {

    /**
     * Created with the instance, so a result arriving before createRepository is stored rather than
     * throwing.
     */
    val questionTypes = BaseLiveData<Bean<List<QuestionType>>>()
    /**
     * Typed to hold any payload, since the submit response is stored without being inspected.
     */
    val submitResult = BaseLiveData<Bean<Any?>>()

    override fun createRepository(): Repository {
        val repository = QuestionRepository()
        // Observers are attached only when a lifecycle owner exists; each createRepository call
        // attaches new ones.
        lifecycleOwner?.let { questionTypes.observe(it, QuestionTypesObserver(this)) }
        lifecycleOwner?.let { submitResult.observe(it, SubmitResultObserver(this)) }
        return repository
    }

    override fun loadQuestionTypes() {
        // Both assertions run before the connectivity check, so a null context or model throws
        // even offline.
        val context = context!!
        val observable = model!!.loadQuestionTypes()
        val callback = object : ResultCallback<Bean<List<QuestionType>>> {
            override fun onSuccess(t: Bean<List<QuestionType>>) {
                // Runs on the main thread because of observeOn, so the observers attached in
                // createRepository fire there.
                questionTypes.value = t
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
                // The fixed code -1 is set after showError on every failure, whether online or
                // offline.
                view?.setErrorCode(-1)
            }

        }
        // Requests only go out with an available network; otherwise the failure is reported and broadcast
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo counts as offline through the elvis default.
        if (connectivityManager.activeNetworkInfo?.isAvailable ?: false) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            // onError runs synchronously, so showError and setErrorCode(-1) happen before code 99
            // is posted.
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }

    override fun submitAnswer(questionId: Int?, answerId: Int?) {
        val context = context!!
        // Null ids are passed to the repository as they are, and nothing here checks them.
        val observable = model!!.submitAnswer(questionId, answerId)
        val callback = object : ResultCallback<Bean<Any?>> {
            override fun onSuccess(t: Bean<Any?>) {
                submitResult.value = t
            }

            override fun onError(e: Throwable) {
                // Unlike loadQuestionTypes, a failed submit sets no error code.
                view?.showError(e)
            }
        }
        // Requests only go out with an available network; otherwise the failure is reported and broadcast
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.activeNetworkInfo?.isAvailable ?: false) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ResultObserverAdapter(callback))
        } else {
            // Offline, the observable is never subscribed, and onError runs synchronously before
            // event code 99 is posted.
            callback.onError(Throwable())
            EventBus.getDefault().post(BusEvent<Any?>(99, null))
        }
    }
}
