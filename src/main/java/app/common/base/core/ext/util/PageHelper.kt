package app.common.base.core.ext.util

import android.app.Activity
import com.bytedance.applog.AppLog
import org.json.JSONObject

/** Called once a page is set up: records the page view. */
object PageHelper {
    fun route(activity: Activity, params: Any?) {
        AppLog.onEventV3("pageView", JSONObject().put("page", activity.javaClass.simpleName))
    }

    fun setup(activity: Activity, params: Any?) = route(activity, params)

    fun post(activity: Activity, params: Any?) = route(activity, params)
}
