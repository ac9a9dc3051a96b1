/*
 * Retrofit declaration of the joint/member GET. Retrofit leaves a null type or surrId out of the
 * query, so both are optional.
 */
package app.main.mvvm.module.contract

import com.jalvator.comic.mvvm.model.bean.JointMemberBean
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** A joint member's redemption code. */
interface JointMemberModel {
    @GET("joint/member")
    fun fetchJointMember(@Query("userId") userId: String, @Query("type") type: String?, @Query("surrId") surrId: String?): Observable<Bean<JointMemberBean>>
}
