package app.comic.core.ui.view.helper

import androidx.core.os.bundleOf
import app.core.ui.util.ActivityNavigator
import com.jalvator.comic.mvvm.model.bean.AD
import com.jalvator.comic.mvvm.view.activity.VipUpdateActivityOEMMCLEWFN20240403

/**
 * Opens the VIP upgrade screen from an upgrade ad; `form` says where the user came from.
 */
object UpgradeActivityHelper {
    fun launch(ad: AD, form: String) {
        ActivityNavigator.startActivity(VipUpdateActivityOEMMCLEWFN20240403::class.java, bundleOf("form" to form))
    }
}
