/*
 * Only the layout is applied in invoke; DeleteDialogListener reads the message and button texts
 * when it fills that layout, so all three must match.
 */
package app.comic.core.ui.view.dialog.confirm

import com.jalvator.comic.R
import com.melvitix.tools.base.FastDialogFragment

/** The bookshelf's delete confirmation: its layout and texts. */
object DeleteDialogConfig : (FastDialogFragment) -> Unit {
    override fun invoke(dialog: FastDialogFragment) {
        dialog.layoutId = layoutId
    }

    @JvmField
    val layoutId = R.layout.dialog_tips_new_edition

    @JvmField
    val message = R.string.delete_confirm_tips

    @JvmField
    val confirm = R.string.delete_confirm
}
