/*
 * Maps an integer kind to a click handler for coupon entries. Kinds 0 and 1 build a Bundle with a
 * "form" source tag and an empty comicId. They then open the special-event screen when the session
 * voucher's type is 3 and the VIP screen otherwise. Kind 2 always opens the special-event screen
 * with a "from" tag and reports a couponClick event. Any other kind throws NullPointerException as
 * soon as CouponAction is called, before any handler exists.
 */
package com.jalvator.comic.mvvm.view.activity

import android.os.Bundle
import org.json.JSONObject
import app.core.ui.util.ActivityNavigator
import app.core.ui.util.GsonUtils
import app.base.common.session.UserSession
import app.stats.log.StatisticsAgent

fun CouponAction(kind: Int) : () -> Unit = when(kind) {
    0 -> fun() {
        val extras = Bundle()
        extras.putString("form", "couponDialog")
        extras.putString("comicId", "")
        if (UserSession.voucherDetail?.type == 3) {
            ActivityNavigator.startActivity(
                SpecialEventActivityOEMMCLEWFN20240403::class.java,
                extras
            )
        }

        // A null voucherDetail or null type compares unequal to 3, so those cases lead to the VIP
        // screen.
        if (UserSession.voucherDetail?.type != 3) {
            ActivityNavigator.startActivity(
                Vip2ActivityOEMMCLEWFN20240403::class.java,
                extras
            )
        }
    }
    1 -> fun() {
        val extras = Bundle()
        extras.putString("form", "delayCouponDialog")
        extras.putString("comicId", "")
        if (UserSession.voucherDetail?.type == 3) {
            ActivityNavigator.startActivity(
                SpecialEventActivityOEMMCLEWFN20240403::class.java,
                extras
            )
        }

        // Same routing as kind 0; only the "form" value differs, letting the target screen tell
        // the delayed coupon dialog apart.
        if (UserSession.voucherDetail?.type != 3) {
            ActivityNavigator.startActivity(
                Vip2ActivityOEMMCLEWFN20240403::class.java,
                extras
            )
        }
    }
    2 -> fun() {
        val bundle = Bundle()
        bundle.putString("from", "speicalCoupon")
        ActivityNavigator.startActivity(
            SpecialEventActivityOEMMCLEWFN20240403::class.java,
            bundle
        )

        val report = mapOf("couponClick" to "speicalCoupon")
        // The same JSONObject goes to GsonUtils.report and then to the tracker as the pageClick
        // event's parameters.
        val params = JSONObject(report)
        GsonUtils.report(params)
        StatisticsAgent.tracker.onEventV3("pageClick", params)
    }
    else -> throw NullPointerException()
}
