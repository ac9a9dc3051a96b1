/*
 * Builds the confirm dialogs of the settings screens on the DialogConfirmBinding layout.
 * LogoutConfirmDialog builds a SexDialog and shows it from its constructor. DialogStyle sets a
 * FastDialogFragment's layout, and DialogCallback fills the inflated view. In each dialog, confirm
 * dismisses before running the action, and cancel only dismisses.
 */
package shared.comic.module.mvvm.view.widget.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import app.comic.core.mvvm.common.widget.listener.DialogCancelListener
import app.tools.core.dialog.SexDialog
import com.jalvator.comic.R
import com.jalvator.comic.databinding.DialogConfirmBinding
import com.melvitix.tools.base.FastDialogFragment

/** Asks before logging out; shows itself. */
class LogoutConfirmDialog(activity: Activity, confirm: () -> Unit) {
    init {
        val binding = DialogConfirmBinding.inflate(activity.layoutInflater)
        val dialog = SexDialog(activity, binding.root, Gravity.CENTER)
        dialog.build()
        binding.tvContent.setText(R.string.logout_confirm)
        binding.bCancel.setOnClickListener(DialogCancelListener(dialog))
        binding.bConfirm.setOnClickListener {
            dialog.dismiss()
            confirm()
        }
        dialog.show()
    }
}

/** The settings' confirm dialog: the layout with a message and two buttons. */
object DialogStyle : (FastDialogFragment) -> Unit {
    override fun invoke(dialog: FastDialogFragment) {
        dialog.layoutId = R.layout.dialog_confirm
    }
}

/** Fills the confirm dialog: the message, cancel, and confirm running the action. */
class DialogCallback(
    private val dialog: FastDialogFragment,
    private val message: String,
    private val confirm: () -> Unit,
    activity: Activity
) : FastDialogFragment.ConvertListener {
    /**
     * Binds the view handed to the listener, which must carry the dialog_confirm ids that
     * DialogStyle's layout provides.
     */
    override fun convert(view: View) {
        val binding = DialogConfirmBinding.bind(view)
        binding.tvContent.text = message
        binding.bCancel.setOnClickListener { dialog.dismiss() }
        // Dismissing before the action means an action that opens another screen or dialog does
        // not leave this one showing above it.
        binding.bConfirm.setOnClickListener {
            dialog.dismiss()
            confirm()
        }
    }
}
