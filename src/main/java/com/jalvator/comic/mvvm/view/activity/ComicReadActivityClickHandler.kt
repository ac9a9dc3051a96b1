/*
 * Handles clicks for the reading screen, with the constructor index choosing which branch runs.
 * Most branches log a pageClick analytics event whose readPageClick value names the button, with
 * shared fields added by JsonUtils.addCommon, and then close the activity's readPageHelper.
 * Branches 0 and 4 also route by membership. Week VIP users go straight to
 * SpecialEventActivity20240330. Other users go to SpecialEventActivity20240330 or
 * Vip2Activity20240330, depending on the voucher type, with a bundle that carries the entry source
 * and the comic id. Branch 2 also starts the activity's ad unlock.
 */
package com.jalvator.comic.mvvm.view.activity

import android.os.Bundle
import android.view.View
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import org.json.JSONObject
import app.analytics.log.core.EventAnalytics
import app.common.base.utils.JsonUtils
import app.common.base.utils.Navigator
import app.data.source.session.UserSession

/**
 * index picks the branch in onClick, and a value outside 0 to 4 makes a click do nothing. The
 * activity supplies the comic id, readPageHelper and watchAdToUnlock.
 */
class ComicReadActivityClickHandler(
    private val index: Int,
    private val activity: ComicReadActivity20240330
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                // Week VIP users skip the bundle and open the special event screen with no extras.
                if (UserSession.VIPInfo.weekVip) {
                    Navigator.start(SpecialEventActivity20240330::class.java)
                } else {
                    val comicId = activity.comicId
                    val bundle = Bundle().apply {
                        putString("form", "valueSpecial")
                        putString("comicId", comicId)
                    }
                    // Exactly one of these two checks passes. Voucher type 3 opens
                    // SpecialEventActivity20240330, and any other type opens Vip2Activity20240330.
                    // Example: a null voucherDetail gives a null type, null != 3 holds, and
                    // Vip2Activity20240330 opens.
                    if (UserSession.voucherDetail?.type == 3) {
                        Navigator.startWithExtras(SpecialEventActivity20240330::class.java, bundle)
                    }
                    if (UserSession.voucherDetail?.type != 3) {
                        Navigator.startWithExtras(Vip2Activity20240330::class.java, bundle)
                    }
                }
                // The event is logged for VIP and non-VIP users alike, after a screen has been
                // started.
                val data = LinkedHashMap<String, String>()
                data["readPageClick"] = "valueSpecial"
                val eventData = JSONObject(data)
                JsonUtils.addCommon(eventData)
                EventAnalytics.onEventV3("pageClick", eventData)
                activity.readPageHelper?.close()
                // The time map is built but not used further
                val timeMap = HashMap<String, String>()
                val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                timeMap["time"] = time
            }

            1 -> {
                val data = LinkedHashMap<String, String>()
                data["readPageClick"] = "closeButton"
                val eventData = JSONObject(data)
                JsonUtils.addCommon(eventData)
                EventAnalytics.onEventV3("pageClick", eventData)
                activity.readPageHelper?.close()
            }

            2 -> {
                val data = LinkedHashMap<String, String>()
                data["readPageClick"] = "watchAdUnlock"
                val eventData = JSONObject(data)
                JsonUtils.addCommon(eventData)
                EventAnalytics.onEventV3("pageClick", eventData)
                // The ad unlock is started with argument 1 before the helper is closed.
                activity.watchAdToUnlock(1)
                activity.readPageHelper?.close()
            }

            3 -> {
                // Branch 3 only closes the helper and logs no event.
                activity.readPageHelper?.close()
            }

            // Same routing as branch 0, tagged cannotWait in both the bundle and the analytics
            // event.
            4 -> {
                if (UserSession.VIPInfo.weekVip) {
                    Navigator.start(SpecialEventActivity20240330::class.java)
                } else {
                    val comicId = activity.comicId
                    val bundle = Bundle().apply {
                        putString("form", "cannotWait")
                        putString("comicId", comicId)
                    }
                    if (UserSession.voucherDetail?.type == 3) {
                        Navigator.startWithExtras(SpecialEventActivity20240330::class.java, bundle)
                    }
                    if (UserSession.voucherDetail?.type != 3) {
                        Navigator.startWithExtras(Vip2Activity20240330::class.java, bundle)
                    }
                }
                // The time map is built but not used further
                val timeMap = HashMap<String, String>()
                val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                timeMap["time"] = time
                val data = LinkedHashMap<String, String>()
                data["readPageClick"] = "cannotWait"
                val eventData = JSONObject(data)
                JsonUtils.addCommon(eventData)
                EventAnalytics.onEventV3("pageClick", eventData)
                activity.readPageHelper?.close()
            }

        }
    }

}
