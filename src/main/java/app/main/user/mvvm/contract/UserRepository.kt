package app.main.user.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.BindingInfo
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

    /** QQ answers a code, WeChat a name; the server maps either to a user. */
    @POST("user/third")
    fun loginWithThirdParty(@Query("name") name: String?, @Query("code") code: String?): Observable<Bean<UserInfo>>

    /** Sends an SMS code (type 4: login); secret is the MD5 of the number and the app's salt. */
    @POST("user/code")
    fun requestVerifyCode(@Query("mobile") mobile: String, @Query("type") type: Int, @Query("secret") secret: String): Observable<Bean<Any>>

    @POST("user/login/code")
    fun loginWithVerifyCode(@Query("mobile") mobile: String, @Query("verify") verify: String): Observable<Bean<UserInfo>>

    @POST("user/login")
    fun login(@Query("mobile") mobile: String, @Query("password") password: String): Observable<Bean<UserInfo>>

    /** The cancelled account that the number of a refused login (-2099) is bound to. */
    @GET("user/bind/info")
    fun requestBindInfo(): Observable<Bean<BindingInfo>>

    /** Frees that number from the cancelled account. */
    @POST("user/bind/change")
    fun requestMobileChange(): Observable<Bean<Any>>

    /** The one-key login's token. */
    @POST("user/onekey")
    fun loginWithToken(@Query("token") token: String): Observable<Bean<UserInfo>>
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
