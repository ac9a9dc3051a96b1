package app.main.module.mvvm.view.widget.dialog

import android.app.Activity
import android.app.Dialog
import com.jalvator.comic.databinding.DialogJointMemberSuccessBinding

/** The joint membership was bought: its button reloads the page to show the redemption code. */
class JointMemberSuccessDialog(activity: Activity) : Dialog(activity) {
    val binding = DialogJointMemberSuccessBinding.inflate(activity.layoutInflater)
    var onRefresh: () -> Unit = {}

    init {
        setContentView(binding.root)
        binding.tvGetCode.setOnClickListener {
            dismiss()
            onRefresh()
        }
    }
}
