/*
 * Confirm dialog over a bound layout. The caller sets listener after construction, and only a
 * confirm tap reaches it, after the dialog has closed.
 */
package app.main.module.mvvm.view.widget.dialog

import android.app.Activity
import android.app.Dialog
import com.jalvator.comic.databinding.DialogPayConfirmBinding

/** A question with a confirm button; type 0 asks to check the membership after paying. */
class ConfirmDialog(activity: Activity, type: Int) : Dialog(activity) {
    interface Listener {
        fun onConfirm()
    }

    var listener: Listener? = null
    private val binding = DialogPayConfirmBinding.inflate(activity.layoutInflater)

    init {
        setContentView(binding.root)
        // Any other type keeps the message that the layout itself holds.
        if (type == 0) {
            binding.tvMessage.text = "支付完成了吗？确认后刷新会员状态"
        }
        binding.tvConfirm.setOnClickListener {
            // Dismissing first closes the dialog even when no listener is set.
            dismiss()
            listener?.onConfirm()
        }
        binding.tvCancel.setOnClickListener { dismiss() }
    }
}
