package app.comic.core.ui.view.helper

import app.core.ui.util.GsonUtils
import com.bytedance.applog.AppLog
import org.json.JSONObject

/**
 * Reports that a page of the home tab was shown ("PageShow" with the page's key).
 */
object EventLogger {
    fun logShow(key: String) {
        val params = JSONObject(mutableMapOf(key to "showSuccess"))
        GsonUtils.addCommonParams(params)
        AppLog.onEventV3("PageShow", params)
    }
}
