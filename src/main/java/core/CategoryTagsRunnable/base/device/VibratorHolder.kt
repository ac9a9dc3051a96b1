/*
 * Looks up the vibrator system service again on every read, through the global application
 * context.
 */
package core.CategoryTagsRunnable.base.device

import android.content.Context
import android.os.Vibrator
import com.jalvator.comic.app.App

/** The device's vibrator. */
object VibratorHolder {
    val vibrator: Vibrator
        get() = App.contextGlobal.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
}
