/*
 * Loading the app settings: a trigger, an error callback, and the Retrofit GET of "config" that
 * returns them in a Bean.
 */
package app.comic.core.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.Config
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET

interface ConfigContract {
    fun getConfig()
}

interface ConfigView {
    fun onError(e: Throwable)
}

interface ConfigApi {
    @GET("config")
    fun getConfig(): Observable<Bean<Config>>
}
