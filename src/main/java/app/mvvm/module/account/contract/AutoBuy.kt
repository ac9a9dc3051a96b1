/*
 * Auto-buy setting: the Model posts it to user/autoBuy, the ViewModel starts that request, and the
 * View receives the answer or the error.
 */
package app.mvvm.module.account.contract

import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.http.Query

/** Buying locked chapters by themselves ("1") or not ("0"). */
interface AutoBuyModel {
    @POST("user/autoBuy")
    fun requestAutoBuy(@Query("auto_buy") autoBuy: String): Observable<Bean<Any>>
}

interface AutoBuyView {
    fun onAutoBuyResult(bean: Bean<Any>)
    fun onError(e: Throwable)
}

interface AutoBuyViewModel {
    fun requestAutoBuy(auto_buy: String)
}
