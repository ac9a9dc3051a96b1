/*
 * Fetches a slot's ads from the server, through a proxy from Api.create.
 */
package app.comic.mvvm.core.contract

import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository
import com.jalvator.comic.mvvm.model.bean.AD
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The ads of a slot. */
interface AdvertisementRepository {
    @GET("ad/list")
    fun fetchAdvertisement(@Query("id") id: String): Observable<Bean<List<AD>>>
}

/**
 * The delegate is built when an instance is constructed, so each instance holds its own proxy.
 */
class AdvertisementRepositoryImpl : AdvertisementRepository by Api.create(AdvertisementRepository::class.java), Repository
