/*
 * Chat endpoints and their view: loading and sending both answer with the whole message list,
 * which a view takes through onMessages.
 */
package app.comic.core.mvvm.contract

import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The user's messages to customer service, oldest first. */
interface ServiceChatApi {
    @GET("service/chat")
    fun messages(): Observable<Bean<List<String>>>

    /**
     * The message travels as a URL query parameter, which Retrofit encodes.
     */
    @POST("service/chat/send")
    fun send(@Query("content") content: String): Observable<Bean<List<String>>>
}

interface ServiceChatView {
    fun onMessages(bean: Bean<List<String>>)
    fun onError(e: Throwable)
}
