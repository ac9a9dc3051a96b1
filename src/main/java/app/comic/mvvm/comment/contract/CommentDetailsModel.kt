package app.comic.mvvm.comment.contract

import com.jalvator.comic.mvvm.model.bean.comment.CommentDetails
import com.jalvator.comic.mvvm.model.bean.comment.ReplyList
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** One comment: its details, likes and replies. */
interface CommentDetailsModel {
    /** replyId/toId: the reply answered, none for an answer to the comment. */
    @POST("comment/reply")
    fun sendReply(@Query("commentId") commentId: String, @Query("replyId") replyId: String?, @Query("toId") toId: String?,
                  @Query("content") content: String): Observable<Bean<Any>>

    @POST("comment/like")
    fun likeComment(@Query("commentId") commentId: String, @Query("like") like: Boolean): Observable<Bean<Any>>

    @GET("comment/details")
    fun getCommentDetails(@Query("commentId") commentId: String): Observable<Bean<CommentDetails>>

    /** root: a reply whose page is wanted (the answer names the page). */
    @GET("comment/replies")
    fun getReplyList(@Query("commentId") commentId: String?, @Query("root") root: String?, @Query("page") page: Int,
                     @Query("pageSize") pageSize: Int): Observable<Bean<ReplyList>>
}
