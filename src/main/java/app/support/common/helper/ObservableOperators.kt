package app.support.common.helper

import android.content.Context
import app.lib.core.helper.CacheUtils
import io.reactivex.Observable
import io.reactivex.Scheduler

/**
 * RxJava's observeOn / subscribeOn and a prefs write, in the form the compiler inlined them into
 * their callers (the String arguments are the names of the values before them).
 */
object ObservableOperators {
    @JvmStatic
    fun <T> applyBufferedScheduler(bufferSize: Int, name: String, source: Observable<T>, scheduler: Scheduler,
                                   delayError: Boolean, size: Int): Observable<T> = source.observeOn(scheduler, delayError, size)

    @JvmStatic
    fun <T> applyScheduler(scheduler: Scheduler, message: String, source: Observable<T>, same: Scheduler): Observable<T> =
        source.subscribeOn(scheduler)

    @JvmStatic
    fun savePreference(context: Context, contextName: String, file: String, keyName: String, json: String?,
                       valueName: String, file2: String, mode: Int, key: String, value: String?) =
        CacheUtils.saveCache(context, contextName, file, keyName, json, valueName, file2, mode, key, value)
}
