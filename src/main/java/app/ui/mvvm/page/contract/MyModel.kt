/*
 * Retrofit declaration of these requests. Every call answers a Bean wrapping its payload, and
 * parameters travel as query values even on POST.
 */
package app.ui.mvvm.page.contract

import com.jalvator.comic.mvvm.model.bean.FinishTaskBean
import com.jalvator.comic.mvvm.model.bean.SignIn
import com.jalvator.comic.mvvm.model.bean.Task
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The requests of the "我的" pages to the app's server: logout, feedback, sign-in and tasks.
 */
interface MyModel {
    @POST("user/logout")
    fun logout(): Observable<Bean<Any>>

    @POST("user/feedback")
    fun sendFeedback(@Query("content") content: String, @Query("email") email: String): Observable<Bean<Any>>

    @GET("sign/info")
    fun getSignInfo(): Observable<Bean<SignIn>>

    /**
     * isDouble is sent as a String, both here and in completeTask.
     */
    @POST("sign/in")
    fun signIn(@Query("isDouble") isDouble: String): Observable<Bean<SignIn>>

    @GET("task/list")
    fun getTaskList(): Observable<Bean<Task>>

    /**
     * Answers a bare Int, while finishTask answers a FinishTaskBean for the same task_id.
     */
    @POST("task/reward")
    fun completeTask(@Query("task_id") taskId: String, @Query("isDouble") isDouble: String): Observable<Bean<Int>>

    @POST("task/finish")
    fun finishTask(@Query("task_id") taskId: String): Observable<Bean<FinishTaskBean>>
}
