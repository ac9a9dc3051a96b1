package app.main.user.mvvm.contract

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

    /** The one-key login's token. */
    @POST("user/onekey")
    fun loginWithToken(@Query("token") token: String): Observable<Bean<UserInfo>>
}
