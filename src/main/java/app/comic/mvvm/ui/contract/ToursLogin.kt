package app.comic.mvvm.ui.contract

import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.http.Query

/** The guest login: a device's id is its account. */
interface ToursLoginApi {
    @POST("user/tours")
    fun loginBySsid(@Query("ssid") ssid: String): Observable<Bean<UserInfo>>
}

interface ToursLoginView {
    fun onToursLogin(bean: Bean<UserInfo>)
    fun onError(e: Throwable)
}
