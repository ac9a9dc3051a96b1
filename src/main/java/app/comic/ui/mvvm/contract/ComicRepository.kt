package app.comic.ui.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.model.bean.Page
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The comic requests to the app's server.
 */
interface ComicRepository {
    /** The hot searches; with a keyword, only those whose title holds it. */
    @GET("search/hot")
    fun fetchHotSearch(@Query("keyword") keyword: String?): Observable<Bean<List<BannerInfo>>>

    @GET("search/comics")
    fun searchComics(@Query("value") value: String, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Bean<Page>>
}
