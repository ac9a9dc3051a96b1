package app.comic.ui.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.model.bean.Comic
import com.jalvator.comic.mvvm.model.bean.Page
import com.jalvator.comic.mvvm.model.bean.download.ComicDownloadBean
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Comics on the server: search, details, chapters, likes, downloads. */
interface ComicRepository {
    /** The hot searches; with a keyword, only those whose title holds it. */
    @GET("search/hot")
    fun fetchHotSearch(@Query("keyword") keyword: String?): Observable<Bean<List<BannerInfo>>>

    @GET("search/comics")
    fun searchComics(@Query("value") value: String, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Bean<Page>>

    /** Comics recommended to the user ("猜你喜欢"). */
    @GET("comic/likes")
    fun fetchLikes(): Observable<Bean<List<Comic>>>

    @GET("comic/details")
    fun fetchComicDetails(@Query("work_id") work_id: String): Observable<Bean<Comic>>

    /** The chapters as JSON of List<ChapterList>. */
    @GET("comic/chapters")
    fun fetchChapterList(@Query("work_id") work_id: String): Observable<Bean<String>>

    /** Asks to download `count` chapters. */
    @POST("comic/download")
    fun fetchComicDownload(@Query("count") count: Int): Observable<Bean<ComicDownloadBean>>

    /** A chapter's pages, encoded (StringUtils.decode gives JSON of ChapterDetails). */
    @GET("comic/chapter")
    fun fetchChapterDetails(@Query("work_id") work_id: String, @Query("chapter_id") chapter_id: String,
                            @Query("sort") sort: String?): Observable<Bean<String>>
}
