/*
 * Retrofit declaration of the message requests. Both lists are paged by the page and size query
 * parameters, and setRead posts to message/read.
 */
package app.module.mvvm.main.contract

import com.jalvator.comic.mvvm.model.bean.message.InteractMessage
import com.jalvator.comic.mvvm.model.bean.message.MessageList
import com.jalvator.comic.mvvm.model.bean.message.SystemMessage
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The user's messages; setRead without an id marks them all read. */
interface MessageModel {
    @GET("message/system")
    fun getSystemMessages(@Query("page") page: Int, @Query("size") size: Int): Observable<Bean<MessageList<SystemMessage>>>

    @GET("message/interact")
    fun getInteractMessages(@Query("page") page: Int, @Query("size") size: Int): Observable<Bean<MessageList<InteractMessage>>>

    /**
     * Retrofit drops a null id from the query, so setRead(null) sends the request with no id at
     * all.
     */
    @POST("message/read")
    fun setRead(@Query("id") id: String?): Observable<Bean<Any?>>
}
