/*
 * Click handler for the floating coupon, built with a kind and a target whose expected type
 * depends on that kind. Kind 0 treats the target as the main activity: it hides the floatCoupon
 * view, selects tab 1 and closes the float. Kind 1 treats the target as a nullable VoucherDetail.
 * A type-3 voucher opens the special-event screen and reports a speicalCoupon click. Anything else
 * reports a homeFloatCoupon click, then routes on the session voucher the same way CouponAction
 * does. Other kinds throw NullPointerException only when the handler is invoked, not at
 * construction.
 */
package com.jalvator.comic.mvvm.view.activity

import android.os.Bundle
import android.view.View
import com.jalvator.comic.mvvm.model.bean.VoucherDetail
import org.json.JSONObject
import app.core.ui.util.ActivityNavigator
import app.core.ui.util.GsonUtils
import app.base.common.session.UserSession
import app.stats.log.StatisticsAgent

class FloatCouponAction(
    private val kind: Int,
    private val target: Any?
) : () -> Unit {
    override fun invoke() {
        when(kind) {
            0 -> {
                // The cast fails if target is null or not the main activity, so kind 0 must be
                // built with that activity.
                val activity = target as MainActivityOEMMCLEWFN20240403
                activity.binding.floatCoupon.visibility = View.GONE
                // The tab is selected before close() runs on the float view, which is already
                // hidden.
                activity.setTabSelected(1)
                activity.binding.floatCoupon.close()
            }
            1 -> {
                // Nullable cast: a null target passes and falls into the else branch below.
                val voucher = target as VoucherDetail?
                if (voucher?.type == 3) {
                    //跳转特殊页
                    val bundle = Bundle()
                    bundle.putString("from", "FloatspeicalCoupon")
                    ActivityNavigator.startActivity(
                        SpecialEventActivityOEMMCLEWFN20240403::class.java,
                        bundle
                    )

                    val report = mapOf("couponClick" to "speicalCoupon")
                    val params = JSONObject(report)
                    GsonUtils.report(params)
                    StatisticsAgent.tracker.onEventV3("pageClick", params)
                } else {
                    // In this branch the click is reported before any screen opens, the reverse of
                    // the type-3 branch.
                    val report = mapOf("couponClick" to "homeFloatCoupon")
                    val params = JSONObject(report)
                    GsonUtils.report(params)
                    StatisticsAgent.tracker.onEventV3("pageClick", params)
                    val extras = Bundle()
                    extras.putString("form", "homeFloatCoupon")
                    extras.putString("comicId", "")
                    // This check reads the session voucher rather than the target, so the
                    // special-event screen can still open here if the session voucher is type 3.
                    if (UserSession.voucherDetail?.type == 3) {
                        ActivityNavigator.startActivity(
                            SpecialEventActivityOEMMCLEWFN20240403::class.java,
                            extras
                        )
                    }

                    if (UserSession.voucherDetail?.type != 3) {
                        ActivityNavigator.startActivity(
                            Vip2ActivityOEMMCLEWFN20240403::class.java,
                            extras
                        )
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
