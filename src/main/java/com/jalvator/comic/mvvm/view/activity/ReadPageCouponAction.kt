/*
 * Runs one of two floating-coupon actions on the read page, chosen by kind, and returns Unit. Any
 * other kind throws. Kind 0 closes the coupon and brings the drag view back. Kind 1 logs the
 * coupon click and opens an offer page for the comic.
 */
package com.jalvator.comic.mvvm.view.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import java.util.LinkedHashMap
import org.json.JSONObject
import app.base.common.session.UserSession
import app.core.ui.util.ActivityNavigator
import app.core.ui.util.GsonUtils

class ReadPageCouponAction(private val kind: Int, private val activity: Any) : () -> Any {
    override fun invoke(): Any {
        when (this.kind) {
            0 -> {
                // The coupon view is hidden and the drag view is shown before close() is called on
                // the coupon.
                val floatCoupon = (activity as ComicReadActivityOEMMCLEWFN20240403).binding.floatCoupon
                floatCoupon.visibility = View.GONE
                // activity is smart-cast by the cast above, so binding is read without a second
                // cast.
                val layout: FrameLayout = activity.binding.dragView
                layout.visibility = View.VISIBLE
                activity.binding.floatCoupon.close()
            }
            1 -> {
                val linkedHashMap: MutableMap<String, String> = LinkedHashMap()
                linkedHashMap["couponClick"] = "readPageFloatCoupon"
                val jsonObject = JSONObject(linkedHashMap)
                GsonUtils.appendCommonParams(jsonObject)
                com.bytedance.applog.AppLog.onEventV3("pageClick", jsonObject)
                val readActivity = activity as ComicReadActivityOEMMCLEWFN20240403
                val comicId = readActivity.comicId
                val bundle = Bundle()
                bundle.putString("form", "readPageFloatCoupon")
                bundle.putString("comicId", comicId)
                // Voucher type 3 leads to the special-event page, and a null voucher or any other
                // type leads to Vip2, both with form readPageFloatCoupon.
                var voucherDetail1 = UserSession.voucherDetail
                if (voucherDetail1 != null && voucherDetail1.type == 3) {
                    ActivityNavigator.startActivityWithExtras(SpecialEventActivityOEMMCLEWFN20240403::class.java, bundle)
                }
                var voucherDetail2 = UserSession.voucherDetail
                if (voucherDetail2 == null || voucherDetail2.type != 3) {
                    ActivityNavigator.startActivityWithExtras(Vip2ActivityOEMMCLEWFN20240403::class.java, bundle)
                }
            }
            else -> throw NullPointerException()
        }
        return Unit
    }

}
