package app.stats.log

import com.bytedance.applog.AppLog
import org.json.JSONObject

/** The app's analytics: events go to AppLog. */
object StatisticsAgent {
    val tracker get() = this

    @JvmStatic
    fun onEventV3(event: String, params: JSONObject) = AppLog.onEventV3(event, params)
}
