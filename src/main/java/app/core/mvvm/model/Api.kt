package app.core.mvvm.model

import app.base.common.session.UserSession
import com.jalvator.comic.R
import com.jalvator.comic.app.App
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's server: the repositories' requests, with the user's token, against the address in
 * the server_url setting.
 */
object Api {
    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("token", UserSession.token ?: "").build())
        }.build()
        Retrofit.Builder().baseUrl(App.contextGlobal.getString(R.string.server_url)).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
    }

    /** The requests of a repository interface; the object is also a [Repository]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> create(service: Class<T>): T {
        val requests = retrofit.create(service)
        return Proxy.newProxyInstance(service.classLoader, arrayOf(service, Repository::class.java)) { _, method, args ->
            method.invoke(requests, *(args ?: emptyArray()))
        } as T
    }
}
