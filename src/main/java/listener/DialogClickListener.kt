package listener

import android.view.View
import app.tools.core.dialog.SexDialog
import com.jalvator.comic.R
import com.jalvator.comic.mvvm.view.activity.SetUpEditActivityOEMMCLEWFN20240403

/** A choice of the sex dialog: kind 0 female (sex 2), 1 male (sex 1); the profile can then be saved. */
class DialogClickListener(
    private val kind: Int,
    private val activity: SetUpEditActivityOEMMCLEWFN20240403,
    private val dialog: SexDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.userInfo?.let {
            it.sex = if (kind == 0) 2 else 1
            activity.binding.tvSex.setText(if (kind == 0) R.string.female else R.string.male)
            activity.showRightButton()
        }
        dialog.dismiss()
    }
}
