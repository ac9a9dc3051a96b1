package app.comic.data.mvvm.contract

import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The video feed: a page of video ids, as Base64 of their JSON list. */
interface VideoListRepository {
    @GET("video/list")
    fun requestVideoList(@Query("page") page: Int, @Query("size") size: Int): Observable<Bean<String>>
}
