package app.tools.net.callback

import app.tools.base.event.Event
import com.melvitix.tools.bean.Bean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * Hands a request's result or error to its callback. An answer that the user's token is not
 * known (401) or that the login has expired (402) is also posted as an event of that code, on
 * which the main screen refreshes the token or logs out.
 */
class CallbackObserver<T>(private val callback: JsonUtils<T>) : Observer<T> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T & Any) {
        if (t is Bean<*> && (t.code == 401 || t.code == 402)) {
            EventBus.getDefault().post(Event<Any?>(t.code, null))
        }
        callback.onSuccess(t)
    }

    override fun onError(e: Throwable) {
        callback.onError(e)
    }

    override fun onComplete() {
    }
}
