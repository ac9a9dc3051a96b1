/*
 * Retrofit declaration of the voucher requests. Receiving a voucher answers with the same
 * InquireVoucher type as the inquiry.
 */
package app.module.voucher.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.InquireVoucher
import com.jalvator.comic.mvvm.model.bean.VoucherDetail
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The user's vouchers: the one held, its detail, and receiving one. */
interface VoucherRepository {
    @GET("voucher/inquire")
    fun inquireVoucher(): Observable<Bean<InquireVoucher>>

    @GET("voucher/detail")
    fun fetchVoucherDetail(@Query("id") id: Int): Observable<Bean<VoucherDetail>>

    /**
     * Retrofit leaves a null crowdFundingRepay out of the query, so the request then carries no
     * parameter.
     */
    @POST("voucher/receive")
    fun receiveVoucher(@Query("crowdFundingRepay") crowdFundingRepay: Int?): Observable<Bean<InquireVoucher>>
}
