/*
 * Every text method returns its input unchanged whatever style is passed, all by way of convert;
 * only the one-argument decode does any work.
 */
package app.comic.base.mvvm.common.util

import android.util.Base64

/**
 * Texts pass through unchanged ("lf" is the line-ending style they already have); payloads the
 * server encodes are Base64 of UTF-8 JSON.
 */
object StringUtils {
    @JvmStatic
    fun convert(text: String, style: String): String = text

    @JvmStatic
    fun format(text: String, style: String) = convert(text, style)

    @JvmStatic
    fun transform(text: String, style: String) = convert(text, style)

    @JvmStatic
    fun convertLineEnding(text: String, style: String) = convert(text, style)

    @JvmStatic
    fun normalizeNewlines(text: String, style: String) = convert(text, style)

    @JvmStatic
    fun getStringFromRecourse(text: String, style: String) = convert(text, style)

    @JvmStatic
    fun orDefault(text: String, style: String) = convert(text, style)

    @JvmStatic
    fun sanitize(text: String) = convert(text, "lf")

    fun String.localize(style: String) = convert(this, style)

    @JvmStatic
    fun decode(text: String, style: String) = convert(text, style)

    /**
     * The two-argument decode is a pass-through, but this overload turns Base64 (Android DEFAULT
     * flags) into bytes and reads them as UTF-8, e.g. "aGk=" gives "hi"; malformed Base64 makes
     * Base64.decode throw IllegalArgumentException.
     */
    @JvmStatic
    fun decode(payload: String): String = String(Base64.decode(payload, Base64.DEFAULT), Charsets.UTF_8)
}
