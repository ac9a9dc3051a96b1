/*
 * Sends the joint membership page's analytics to AppLog. Each call builds a JSONObject, adds the
 * shared parameters through GsonUtils.appendCommonParams, then posts it under a fixed event name.
 */
package app.main.module.mvvm.view.util

import app.core.ui.util.GsonUtils
import com.bytedance.applog.AppLog
import com.jalvator.comic.mvvm.model.bean.PayItem
import org.json.JSONObject

/** Analytics of the joint membership page and its payments. */
object PayTracker {
    /**
     * The name is both the key and the value of the one parameter, so "vip" posts PageShow with
     * {"vip":"vip"} plus the common ones.
     */
    fun trackEvent(name: String) {
        val params = JSONObject(mapOf(name to name))
        GsonUtils.appendCommonParams(params)
        AppLog.onEventV3("PageShow", params)
    }

    fun trackPay(item: PayItem?, orderId: String, channel: String, payType: String) {
        val params = JSONObject(mapOf("commodityId" to item?.id, "price" to item?.price, "orderId" to orderId, "channel" to channel, "payType" to payType))
        GsonUtils.appendCommonParams(params)
        AppLog.onEventV3("paySuccess", params)
    }
}
