package app.comic.mvvm.ui.contract

import com.jalvator.comic.mvvm.model.bean.Page
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The user's bookshelf on the server: the comics the user follows. */
interface ShelfApi {
    @GET("shelf/follows")
    fun getFollows(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Bean<Page>>

    /** word_ids: comic ids separated by commas. */
    @POST("shelf/remove")
    fun removeWorks(@Query("word_ids") word_ids: String): Observable<Bean<String>>

    @POST("shelf/follow")
    fun followWork(@Query("work_id") work_id: String): Observable<Bean<String>>

    @POST("shelf/unfollow")
    fun unfollowWork(@Query("work_id") work_id: String): Observable<Bean<String>>
}
