/*
 * Retrofit declaration of the payment requests. PayContract has one action for each request, with
 * the same parameters. Half of the answers are a Bean wrapping a plain String.
 */
package b.a.a.a.b

import com.jalvator.comic.mvvm.model.bean.PayItem
import com.jalvator.comic.mvvm.model.bean.PayResult
import com.jalvator.comic.mvvm.model.bean.VipListBean
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Plans and orders: type 1 the VIP plans, 2 the joint membership, 3 the upgrade; an empty
 * commodity is the joint membership card. Orders are created unpaid.
 */
interface PayRepository {
    @GET("pay/items")
    fun getPayItems(@Query("type") type: Int): Observable<Bean<List<PayItem>>>

    @GET("pay/vip")
    fun getVipList(): Observable<Bean<VipListBean>>

    @GET("pay/item")
    fun getPayItem(): Observable<Bean<PayItem>>

    /**
     * Retrofit omits a null tradeNo from the query, while appType and commodityId are always sent.
     */
    @GET("pay/status")
    fun queryOrderStatus(@Query("tradeNo") tradeNo: String?, @Query("appType") appType: Int, @Query("commodityId") commodityId: String): Observable<Bean<String>>

    @POST("pay/order")
    fun createOrder(@Query("commodityId") commodityId: String): Observable<Bean<String>>

    @GET("pay/result")
    fun queryPayResult(): Observable<Bean<PayResult>>

    /**
     * payType and storeChannel match what CommentSortType hands to onPayTypeSelected: an Int type
     * and a storeChannel string.
     */
    @POST("pay/pay")
    fun pay(@Query("orderId") orderId: String, @Query("payType") payType: Int, @Query("storeChannel") storeChannel: String): Observable<Bean<String>>

    /**
     * The cashier answer comes as a String, not as a CheckoutCounter list.
     */
    @GET("pay/counter")
    fun fetchCounter(@Query("type") type: Int): Observable<Bean<String>>
}
