package app.main.user.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.SafeInfo
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The account requests to the app's server.
 */
interface UserRepository {
    @GET("user/info")
    fun refreshUserInfo(): Observable<Bean<UserInfo>>

    @POST("user/token")
    fun refreshToken(@Query("refresh_token") token: String): Observable<Bean<String>>

    @POST("user/update")
    fun updateUserInfo(@Query("nickname") nickname: String, @Query("gender") gender: Int, @Query("sign") sign: String): Observable<Bean<Any>>

    @POST("user/privacy")
    fun setPrivacyMode(@Query("type") type: Int, @Query("password") password: String): Observable<Bean<Int>>

    @GET("safe/info")
    fun getSafeInfo(): Observable<Bean<SafeInfo>>

    @POST("safe/bindThird")
    fun bindThird(@Query("type") type: String?, @Query("openId") openId: String?): Observable<Bean<Any>>

    @POST("safe/unbindThird")
    fun unbindThird(@Query("type") type: String): Observable<Bean<Any>>

    @POST("safe/setPassword")
    fun setPassword(@Query("password") password: String): Observable<Bean<Any>>

    @POST("safe/changePassword")
    fun changePassword(@Query("password") password: String, @Query("verify") verify: String): Observable<Bean<Any>>

    @POST("safe/bindMobile")
    fun bindMobile(@Query("mobile") mobile: String, @Query("verify") verify: String): Observable<Bean<Any>>

    @POST("safe/cancel")
    fun cancel(@Query("reason") reason: String): Observable<Bean<Any>>
}
