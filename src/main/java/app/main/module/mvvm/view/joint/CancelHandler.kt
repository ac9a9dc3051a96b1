package app.main.module.mvvm.view.joint

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import com.reader.comic.ui.view.utils.ToastUtil

/** Closing the wait for a payment: the page stays as it was. */
class CancelHandler(private val fragment: Fragment) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        ToastUtil.show(fragment.context ?: return, "支付已取消")
    }
}
