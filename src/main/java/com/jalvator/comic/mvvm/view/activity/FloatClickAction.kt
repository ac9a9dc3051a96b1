/*
 * Handles a tap on the floating ad on the read page. It logs a ReadPageClick event for the comic
 * with the user's VIP flag, then hands the ad to AdClickHandler with the floating source.
 */
package com.jalvator.comic.mvvm.view.activity

import com.jalvator.comic.mvvm.model.bean.AD
import org.json.JSONObject
import app.base.common.session.UserSession
import app.core.ui.util.GsonUtils

class FloatClickAction(private val ad: AD, private val activity: ComicReadActivityOEMMCLEWFN20240403) : () -> Unit {
	override fun invoke() {
		val readPageConfig = app.event.common.util.EventParams.createEventMap("floatClick", "attr", "floatClick", activity.comicId)
		// A null userInfo turns into the string "null" here.
		readPageConfig["userVip"] = UserSession.userInfo?.isvip.toString()
		val jsonObject = JSONObject(readPageConfig)
		GsonUtils.appendCommonParams(jsonObject)
		com.bytedance.applog.AppLog.onEventV3("ReadPageClick", jsonObject)
		app.comic.core.ui.view.util.AdClickHandler.onAdClick(ad, "floating", activity.comicId);
	}
}
