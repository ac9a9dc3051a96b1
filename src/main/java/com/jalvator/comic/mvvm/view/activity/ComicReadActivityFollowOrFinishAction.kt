/*
 * Actions chosen by index. 0 follows the comic through followViewModel and then finishes the
 * activity. 1 logs a collectPop click and opens a voucher-dependent screen without finishing. 2
 * finishes without following. Any other index does nothing.
 */
package com.jalvator.comic.mvvm.view.activity

import android.os.Bundle
import java.util.LinkedHashMap
import org.json.JSONObject
import app.analytics.log.core.EventAnalytics
import app.common.base.utils.JsonUtils
import app.common.base.utils.Navigator
import app.data.source.session.UserSession

class ComicReadActivityFollowOrFinishAction(
    private val index: Int,
    private val activity: ComicReadActivity20240330
) : (() -> Unit) {
    override fun invoke() {
        when (index) {
            0 -> {
                val id = activity.comicId
                // With a null comic id the follow is skipped, but the activity still finishes.
                if (id != null) {
                    activity.followViewModel.follow(id)
                }
                activity.finish()
            }

            1 -> {
                val id = activity.comicId
                // Values are nullable because collectPopClick holds the comic id itself, which may
                // be null.
                val data = LinkedHashMap<String, String?>()
                data["collectPopClick"] = id
                val eventData = JSONObject(data)
                JsonUtils.addCommon(eventData)
                EventAnalytics.onEventV3("pageClick", eventData)

                val comicId = activity.comicId
                val bundle = Bundle().apply {
                    putString("form", "collectPop")
                    putString("comicId", comicId)
                }
                // Type 3 opens SpecialEventActivity20240330, and anything else, including no
                // voucher, opens Vip2Activity20240330.
                if (UserSession.voucherDetail?.type == 3) {
                    Navigator.startWithExtras(SpecialEventActivity20240330::class.java, bundle)
                }
                if (UserSession.voucherDetail?.type != 3) {
                    Navigator.startWithExtras(Vip2Activity20240330::class.java, bundle)
                }
            }

            2 -> {
                activity.finish()
            }
        }
    }

}
