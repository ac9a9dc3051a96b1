/*
 * Handles clicks on the read page's prompt, with kind choosing what happens. A kind may open a VIP
 * or special-event page, log a pageClick event with a readPageClick value, or ask the reading
 * activity to unlock by ad. Each kind then dismisses the activity's sexDialog when one is present.
 * Which page opens depends on UserSession state: the weekly VIP flag is checked first, then the
 * voucher type. Every event is passed through GsonUtils.appendCommonParams before AppLog.onEventV3
 * sends it.
 */
package com.jalvator.comic.mvvm.view.activity

import android.os.Bundle
import android.view.View
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import org.json.JSONObject
import app.base.common.session.UserSession
import app.core.ui.util.ActivityNavigator
import app.core.ui.util.GsonUtils

/**
 * kind selects the action: 0 and 4 open a VIP or special-event page, 1 and 2 log an event, 3 only
 * closes the prompt. activity must be a ComicReadActivityOEMMCLEWFN20240403 for every kind, or the
 * cast throws.
 */
class ReadPageClickListener(private val kind: Int, private val activity: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                // Weekly VIP users go straight to the special-event page with no extras. The comic
                // id and the source form are sent only on the non-VIP path.
                val vipInfo = UserSession.vipInfo
                if (vipInfo.weekVip) {
                    ActivityNavigator.startActivity<SpecialEventActivityOEMMCLEWFN20240403>(
                        SpecialEventActivityOEMMCLEWFN20240403::class.java
                    )
                } else {
                    val readActivity = activity as ComicReadActivityOEMMCLEWFN20240403
                    val comicId = readActivity.comicId
                    val bundle = Bundle()
                    bundle.putString("form", "valueSpecial")
                    bundle.putString("comicId", comicId)
                    // The two checks are complements, so a given voucher opens one page. For
                    // example, type 3 opens the special-event page, while null or type 1 opens
                    // Vip2, each with form valueSpecial.
                    var voucherDetail1 = UserSession.voucherDetail
                    if (voucherDetail1 != null && voucherDetail1.type == 3) {
                        ActivityNavigator.startActivityWithExtras(SpecialEventActivityOEMMCLEWFN20240403::class.java, bundle)
                    }
                    var voucherDetail2 = UserSession.voucherDetail
                    if (voucherDetail2 == null || voucherDetail2.type != 3) {
                        ActivityNavigator.startActivityWithExtras(Vip2ActivityOEMMCLEWFN20240403::class.java, bundle)
                    }
                }
                // The valueSpecial event is logged on both branches, after any page has been
                // started.
                run {
                    val linkedHashMap: MutableMap<String, String> = LinkedHashMap()
                    linkedHashMap["readPageClick"] = "valueSpecial"
                    val jsonObject = JSONObject(linkedHashMap)
                    GsonUtils.appendCommonParams(jsonObject)
                    com.bytedance.applog.AppLog.onEventV3("pageClick", jsonObject)
                }
                // The prompt is closed after the action only when the activity holds one; a null
                // sexDialog is skipped.
                val sexDialog = (activity as ComicReadActivityOEMMCLEWFN20240403).sexDialog
                if (sexDialog != null) {
                    sexDialog.dismiss()
                }
                // The click time is formatted but not used further.
                val hashMap = HashMap<String, String>()
                val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                hashMap["time"] = time
            }
            // Kind 1 is the close button: it logs closeButton and dismisses the prompt without
            // opening any page.
            1 -> {
                val linkedHashMap2: MutableMap<String, String> = LinkedHashMap()
                linkedHashMap2["readPageClick"] = "closeButton"
                val jsonObject2 = JSONObject(linkedHashMap2)
                GsonUtils.appendCommonParams(jsonObject2)
                com.bytedance.applog.AppLog.onEventV3("pageClick", jsonObject2)
                val sexDialog2 =
                    (activity as ComicReadActivityOEMMCLEWFN20240403).sexDialog
                if (sexDialog2 != null) {
                    sexDialog2.dismiss()
                }
            }
            // Kind 2 logs watchAdUnlock and asks the activity to unlock by ad with argument 1. The
            // prompt is dismissed only after that call returns.
            2 -> {
                val linkedHashMap3: MutableMap<String, String> = LinkedHashMap()
                linkedHashMap3["readPageClick"] = "watchAdUnlock"
                val jsonObject3 = JSONObject(linkedHashMap3)
                GsonUtils.appendCommonParams(jsonObject3)
                com.bytedance.applog.AppLog.onEventV3("pageClick", jsonObject3)
                (activity as ComicReadActivityOEMMCLEWFN20240403).watchAdToUnlock(1)
                // activity is smart-cast by the cast in the line above, so sexDialog is read
                // without a second cast.
                val sexDialog3 =
                    activity.sexDialog
                if (sexDialog3 != null) {
                    sexDialog3.dismiss()
                }
            }
            // Kind 3 closes the prompt without logging any event.
            3 -> {
                val sexDialog4 =
                    (activity as ComicReadActivityOEMMCLEWFN20240403).sexDialog
                if (sexDialog4 != null) {
                    sexDialog4.dismiss()
                }
            }
            // Kind 4 follows the same path as kind 0, with cannotWait in place of valueSpecial for
            // both the form extra and the logged event.
            4 -> {
                val vipInfo = UserSession.vipInfo
                if (vipInfo.weekVip) {
                    ActivityNavigator.startActivity<SpecialEventActivityOEMMCLEWFN20240403>(
                        SpecialEventActivityOEMMCLEWFN20240403::class.java
                    )
                } else {

                    val readActivity2 = activity as ComicReadActivityOEMMCLEWFN20240403
                    val comicId = readActivity2.comicId
                    val bundle2 = Bundle()
                    bundle2.putString("form", "cannotWait")
                    bundle2.putString("comicId", comicId)
                    // Voucher type 3 opens the special-event page, and a null voucher or any other
                    // type opens Vip2, both carrying the comic id.
                    var voucherDetail3 = UserSession.voucherDetail
                    if (voucherDetail3 != null && voucherDetail3.type == 3) {
                        ActivityNavigator.startActivityWithExtras(SpecialEventActivityOEMMCLEWFN20240403::class.java, bundle2)
                    }
                    var voucherDetail4 = UserSession.voucherDetail
                    if (voucherDetail4 == null || voucherDetail4.type != 3) {
                        ActivityNavigator.startActivityWithExtras(Vip2ActivityOEMMCLEWFN20240403::class.java, bundle2)
                    }
                }
                // The cannotWait event is sent whichever page was opened, and before the prompt is
                // dismissed.
                run {
                    val linkedHashMap4: MutableMap<String, String> = LinkedHashMap()
                    linkedHashMap4["readPageClick"] = "cannotWait"
                    val jsonObject4 = JSONObject(linkedHashMap4)
                    GsonUtils.appendCommonParams(jsonObject4)
                    com.bytedance.applog.AppLog.onEventV3("pageClick", jsonObject4)
                }
                val sexDialog5 = (activity as ComicReadActivityOEMMCLEWFN20240403).sexDialog
                if (sexDialog5 != null) {
                    sexDialog5.dismiss()
                }
                // The click time is formatted but not used further.
                val hashMap2 = HashMap<String, String>()
                val time2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                hashMap2["time"] = time2
            }
            else -> {
                // Any kind outside 0 to 4 throws here, and nothing is logged or dismissed.
                throw NullPointerException()
            }
        }
    }

}
