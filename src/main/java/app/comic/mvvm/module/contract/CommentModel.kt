/*
 * Declares a comic's comment requests for Retrofit, each returning an Observable of a Bean.
 */
package app.comic.mvvm.module.contract

import com.jalvator.comic.mvvm.model.bean.comment.CommentList
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** A comic's comments: order 2 hot, 1 new. */
interface CommentModel {
    /**
     * Here the page parameter is named pageNum.
     */
    @GET("comment/list")
    fun getCommentList(@Query("bookId") bookId: String, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int,
                       @Query("order") order: Int): Observable<Bean<List<CommentList>>>

    /**
     * Retrofit leaves out a null query value, so a comment with no chapter sends no chapterId.
     */
    @POST("comment/send")
    fun sendComment(@Query("bookId") bookId: String, @Query("chapterId") chapterId: String?,
                    @Query("content") content: String): Observable<Bean<Any>>
}
