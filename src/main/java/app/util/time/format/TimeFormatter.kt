package app.util.time.format

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Times (milliseconds) as the lists show them: under a minute "刚刚", then minutes and hours ago,
 * "昨天", and older ones as a date.
 */
object TimeFormatter {
    fun format(time: Long): String {
        val ago = System.currentTimeMillis() - time
        return when {
            ago < 60_000 -> "刚刚"
            ago < 3_600_000 -> "${ago / 60_000}分钟前"
            ago < 86_400_000 -> "${ago / 3_600_000}小时前"
            ago < 2 * 86_400_000 -> "昨天"
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(time))
        }
    }

    fun formatTime(time: Long) = format(time)
}
