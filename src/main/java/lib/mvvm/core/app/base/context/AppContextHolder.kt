package lib.mvvm.core.app.base.context

import android.content.Context
import java.lang.ref.WeakReference

/** The application context, for code that has none at hand. */
object AppContextHolder {
    @JvmStatic
    lateinit var context: WeakReference<Context>
}
