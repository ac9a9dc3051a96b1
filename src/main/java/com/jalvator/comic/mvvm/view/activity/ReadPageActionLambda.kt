/*
 * Runs one of three read-page actions, chosen by kind, as a no-argument callback that returns
 * Unit. Kind 0 follows the current comic when its id is known and then closes the activity. Kind 1
 * logs the collect-popup click and opens an offer page for the comic. Kind 2 only closes the
 * activity, and any other kind throws.
 */
package com.jalvator.comic.mvvm.view.activity

import android.os.Bundle
import java.util.LinkedHashMap
import org.json.JSONObject
import app.base.common.session.UserSession
import app.core.ui.util.ActivityNavigator
import app.core.ui.util.GsonUtils

class ReadPageActionLambda(private val kind: Int, private val activity: Any) : () -> Any {
    override fun invoke(): Any {
        when (this.kind) {
            0 -> {
                val readActivity = activity as ComicReadActivityOEMMCLEWFN20240403
                val comicId = readActivity.comicId
                // With a null comicId the follow is skipped, but the activity still finishes.
                if (null != comicId) {
                    val followViewModel = readActivity.followViewModel
                    followViewModel.follow(comicId)
                }
                readActivity.finish()
            }
            1 -> {
                val readActivity2 = activity as ComicReadActivityOEMMCLEWFN20240403
                val comicId = readActivity2.comicId
                // The event carries the comic id under collectPopClick, and common params are
                // added before it is sent.
                val linkedHashMap: MutableMap<String, String?> = LinkedHashMap()
                linkedHashMap["collectPopClick"] = comicId
                val jsonObject = JSONObject(linkedHashMap)
                GsonUtils.appendCommonParams(jsonObject)
                com.bytedance.applog.AppLog.onEventV3("pageClick", jsonObject)
                val readActivity3 = activity as ComicReadActivityOEMMCLEWFN20240403
                val currentComicId = readActivity3.comicId
                val bundle = Bundle()
                bundle.putString("form", "collectPop")
                bundle.putString("comicId", currentComicId)
                // The two checks are complements. Voucher type 3 opens the special-event page,
                // while a null voucher or any other type opens Vip2, both with form collectPop.
                // UserSession.voucherDetail is read separately for each check.
                var voucherDetail1 = UserSession.voucherDetail
                if (voucherDetail1 != null && voucherDetail1.type == 3) {
                    ActivityNavigator.startActivityWithExtras(SpecialEventActivityOEMMCLEWFN20240403::class.java, bundle)
                }
                var voucherDetail2 = UserSession.voucherDetail
                if (voucherDetail2 == null || voucherDetail2.type != 3) {
                    ActivityNavigator.startActivityWithExtras(Vip2ActivityOEMMCLEWFN20240403::class.java, bundle)
                }
            }
            // Kind 2 closes the activity with no follow and no event.
            2 -> {
                (activity as ComicReadActivityOEMMCLEWFN20240403).finish()
            }
            else -> throw NullPointerException()
        }
        return Unit
    }
}
