package app.tools.net.callback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Hands a request's result or error to its callback.
 */
class CallbackObserver<T>(private val callback: JsonUtils<T>) : Observer<T> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T & Any) {
        callback.onSuccess(t)
    }

    override fun onError(e: Throwable) {
        callback.onError(e)
    }

    override fun onComplete() {
    }
}
