/*
 * Retrofit endpoints that return Observables; each request runs when its Observable is subscribed.
 */
package app.comic.core.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.QuestionType
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The FAQ: its categories, and votes on its answers. */
interface QuestionApi {
    @GET("question/types")
    fun loadQuestionTypes(): Observable<Bean<List<QuestionType>>>

    @POST("question/answer")
    fun submitAnswer(@Query("questionId") questionId: Int?, @Query("answerId") answerId: Int?): Observable<Bean<Any?>>
}
