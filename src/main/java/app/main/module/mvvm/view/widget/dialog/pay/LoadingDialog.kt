package app.main.module.mvvm.view.widget.dialog.pay

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.widget.ProgressBar

/** Waiting for a payment; cancelling it tells the cancel listener. */
class LoadingDialog(activity: Activity) : Dialog(activity) {
    var cancelListener: DialogInterface.OnCancelListener? = null
        set(value) {
            field = value
            setOnCancelListener(value)
        }

    init {
        setContentView(ProgressBar(activity))
    }
}
