/*
 * Binds the view inflated from DeleteDialogConfig's layout; bind fails if that layout lacks the
 * views used here.
 */
package app.comic.core.ui.view.dialog.confirm

import android.view.View
import com.jalvator.comic.databinding.DialogTipsNewEditionBinding
import com.melvitix.tools.base.FastDialogFragment

/** Fills the delete confirmation: confirm runs the callback, both buttons close the dialog. */
class DeleteDialogListener(private val dialog: FastDialogFragment, private val onConfirm: () -> Unit) :
    FastDialogFragment.ConvertListener {
    override fun convert(view: View) {
        val binding = DialogTipsNewEditionBinding.bind(view)
        binding.tvContent.setText(DeleteDialogConfig.message)
        binding.bConfirm.setText(DeleteDialogConfig.confirm)
        binding.bCancel.setOnClickListener { this.dialog.dismiss() }
        binding.bConfirm.setOnClickListener {
            // The callback runs before dismissal, so it still sees the dialog open; if it throws,
            // the dialog stays.
            onConfirm()
            this.dialog.dismiss()
        }
    }
}
