package app.core.ui.util

import app.base.common.session.UserSession
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * JSON through Gson, and the parameters every analytics event carries.
 */
object GsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String? = value?.let { gson.toJson(it) }

    @JvmStatic
    fun describe(value: Any?) = toJson(value)

    /** A String is parsed; any other value is converted through its JSON. */
    @JvmStatic
    fun <T> fromJson(json: Any?, type: Class<T>): T? = when (json) {
        null -> null
        is String -> gson.fromJson(json, type)
        else -> gson.fromJson(gson.toJsonTree(json), type)
    }

    @JvmStatic
    fun <T> fromJson(json: String?, type: TypeToken<T>): T? = json?.let { gson.fromJson<T>(it, type.type) }

    /** A copy through JSON, so the caller cannot change the original. */
    @JvmStatic
    fun <T> deepCopy(value: Any?, type: TypeToken<T>): T? = fromJson(toJson(value), type)

    /** Adds the user's id to an analytics event. */
    @JvmStatic
    fun appendCommonParams(params: JSONObject) {
        params.put("uid", UserSession.uid)
    }

    @JvmStatic
    fun addCommonParams(params: JSONObject) = appendCommonParams(params)

    @JvmStatic
    fun addBaseParams(params: JSONObject) = appendCommonParams(params)

    @JvmStatic
    fun putCommonParams(params: JSONObject) = appendCommonParams(params)

    @JvmStatic
    fun fillCommonParams(params: JSONObject) = appendCommonParams(params)

    @JvmStatic
    fun report(params: JSONObject) = appendCommonParams(params)

    @JvmStatic
    fun log(params: JSONObject) = appendCommonParams(params)
}
