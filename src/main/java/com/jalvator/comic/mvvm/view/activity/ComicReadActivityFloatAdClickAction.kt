/*
 * Handles a click on the floating ad. It logs a ReadPageClick analytics event built from the comic
 * id and the user's VIP flag. It then reports the click to AdTracker under the floating placement.
 */
package com.jalvator.comic.mvvm.view.activity

import com.jalvator.comic.mvvm.model.bean.AD
import org.json.JSONObject
import app.analytics.log.core.EventAnalytics
import app.common.base.utils.JsonUtils
import app.data.source.remote.api.ads.AdTracker
import app.data.source.session.UserSession
import app.ext.common.maps.ResourceUtils

class ComicReadActivityFloatAdClickAction(
    private val ad: AD,
    private val activity: ComicReadActivity20240330
) : (() -> Unit) {
    override fun invoke() {
        val data = ResourceUtils.eventMap("floatClick", "attr", "floatClick", activity.comicId)
        // isvip is read through a nullable userInfo, so with no user the value stored is the
        // string "null".
        data["userVip"] = UserSession.userInfo?.isvip.toString()

        val eventData = JSONObject(data)
        JsonUtils.addCommon(eventData)
        EventAnalytics.onEventV3("ReadPageClick", eventData)

        AdTracker.trackClick(ad, "floating", activity.comicId)
    }

}
