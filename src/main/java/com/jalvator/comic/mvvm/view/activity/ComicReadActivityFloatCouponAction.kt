/*
 * Runs one of two floating coupon actions, chosen by index. Index 0 hides the coupon, shows
 * dragView in its place and closes the coupon view. Index 1 logs a couponClick analytics event. It
 * then opens SpecialEventActivity20240330 or Vip2Activity20240330 with the entry source
 * readPageFloatCoupon and the comic id. Any other index does nothing.
 */
package com.jalvator.comic.mvvm.view.activity

import android.os.Bundle
import android.view.View
import java.util.LinkedHashMap
import org.json.JSONObject
import app.analytics.log.core.EventAnalytics
import app.common.base.utils.JsonUtils
import app.common.base.utils.Navigator
import app.data.source.session.UserSession

class ComicReadActivityFloatCouponAction(
    private val index: Int,
    private val activity: ComicReadActivity20240330
) : (() -> Unit) {
    override fun invoke() {
        when (index) {
            0 -> {
                activity.binding.floatCoupon.visibility = View.GONE
                activity.binding.dragView.visibility = View.VISIBLE
                activity.binding.floatCoupon.close()
            }

            1 -> {
                val data = LinkedHashMap<String, String>()
                data["couponClick"] = "readPageFloatCoupon"
                val eventData = JSONObject(data)
                JsonUtils.addCommon(eventData)
                EventAnalytics.onEventV3("pageClick", eventData)

                val comicId = activity.comicId
                val bundle = Bundle().apply {
                    putString("form", "readPageFloatCoupon")
                    putString("comicId", comicId)
                }
                // Voucher type 3 opens the special event screen. Any other type, or no voucher,
                // opens Vip2Activity20240330, so exactly one screen starts.
                if (UserSession.voucherDetail?.type == 3) {
                    Navigator.startWithExtras(SpecialEventActivity20240330::class.java, bundle)
                }
                if (UserSession.voucherDetail?.type != 3) {
                    Navigator.startWithExtras(Vip2Activity20240330::class.java, bundle)
                }
            }
        }
    }

}
