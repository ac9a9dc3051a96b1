/*
 * Only dismisses the SexDialog it was built with; it changes nothing else.
 */
package app.comic.core.mvvm.common.widget.listener

import android.view.View
import app.tools.core.dialog.SexDialog

/** Closes the dialog. */
class DialogCancelListener(private val dialog: SexDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
