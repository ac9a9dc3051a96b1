/*
 * Retrofit endpoints for the pop-up: its switch and its content, each fetched by a separate GET
 * and returned as an Observable Bean.
 */
package app.comic.core.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.PopContentBean
import com.jalvator.comic.mvvm.model.bean.PopSwitchBean
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET

interface PopApi {
    @GET("pop/switch")
    fun fetchPopSwitch(): Observable<Bean<PopSwitchBean>>

    @GET("pop/content")
    fun fetchPopContent(): Observable<Bean<PopContentBean>>
}
