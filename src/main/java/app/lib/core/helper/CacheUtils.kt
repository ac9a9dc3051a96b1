package app.lib.core.helper

import android.content.Context
import app.core.ui.util.GsonUtils
import com.google.gson.reflect.TypeToken

/**
 * Values kept as JSON in SharedPreferences: a file named after the key, holding the key.
 */
object CacheUtils {
    @JvmStatic
    fun <T> get(context: Context, key: String, type: TypeToken<T>): T? =
        GsonUtils.fromJson(context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, null), type)

    @JvmStatic
    fun <T> load(context: Context, key: String, type: TypeToken<T>) = get(context, key, type)

    @JvmStatic
    fun <T> read(context: Context, key: String, type: TypeToken<T>) = get(context, key, type)

    @JvmStatic
    fun <T> readList(context: Context, key: String, type: TypeToken<T>) = get(context, key, type)

    @JvmStatic
    fun <T> getCache(context: Context, key: String, type: TypeToken<T>) = get(context, key, type)

    @JvmStatic
    fun save(context: Context, key: String, value: Any?) {
        context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, GsonUtils.toJson(value)).apply()
    }

    /** The decompiled form of a prefs write: file, then key and value (the other arguments are names). */
    @JvmStatic
    fun saveCache(context: Context, contextName: String, file: String, keyName: String, json: String?,
                  valueName: String, file2: String, mode: Int, key: String, value: String?) {
        context.getSharedPreferences(file, mode).edit().putString(key, value).apply()
    }

    /** The key of a class's cached item: the class name and the item. */
    @JvmStatic
    fun buildKey(owner: Class<*>, builder: StringBuilder, item: String): String =
        builder.append(owner.name).append(item).toString()
}
