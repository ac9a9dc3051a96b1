package app.comic.home.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.model.bean.HomeUpdateBean
import com.jalvator.comic.mvvm.model.bean.Page
import com.jalvator.comic.mvvm.model.bean.Recommend
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The home tab's requests to the app's server.
 */
interface HomeRepository {
    /** The newest chapters, a page at a time. */
    @GET("home/update")
    fun fetchUpdateList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Bean<List<HomeUpdateBean>>>

    /** The free comics, a page at a time. */
    @GET("home/free")
    fun fetchFreeList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Bean<Page>>

    /** One recommend section's comics ("hot" or "tanbi"), a page at a time. */
    @GET("home/recommend/list")
    fun fetchRecommendList(@Query("id") id: String, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Bean<List<BannerInfo>>>

    /** The banners of a home page (4: the VIP tab). */
    @GET("home/banner")
    fun fetchBanner(@Query("page") page: Int): Observable<Bean<List<BannerInfo>>>

    /** The recommend sections of a home page (4: the VIP tab). */
    @GET("home/recommend")
    fun fetchRecommend(@Query("page") page: Int): Observable<Bean<List<Recommend>>>
}
