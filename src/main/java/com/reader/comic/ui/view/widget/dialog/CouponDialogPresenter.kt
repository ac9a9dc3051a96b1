package com.reader.comic.ui.view.widget.dialog

import android.app.Activity
import android.app.Dialog
import com.jalvator.comic.databinding.DialogCouponBinding
import com.jalvator.comic.mvvm.model.bean.VoucherDetail
import com.jalvator.comic.mvvm.view.activity.CouponAction

/**
 * A voucher's dialog, shown as soon as it is made: its amount and a button that runs the action.
 * The coupon dialog (voucher type 1) opens the VIP page, as "delayCouponDialog" once it was put off.
 */
open class CouponDialogPresenter @JvmOverloads constructor(
    activity: Activity,
    voucher: VoucherDetail,
    title: String = "限时优惠券",
    action: () -> Unit = CouponAction(if (shown) 1 else 0)
) {
    var onDismiss: () -> Unit = {}
    var dialog: Dialog? = null

    init {
        shown = true
        val binding = DialogCouponBinding.inflate(activity.layoutInflater)
        binding.tvTitle.text = title
        binding.tvAmount.text = "${voucher.amount}元"
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.setOnDismissListener { onDismiss() }
        binding.ivClose.setOnClickListener { dialog.dismiss() }
        binding.tvUse.setOnClickListener {
            dialog.dismiss()
            action()
        }
        this.dialog = dialog
        dialog.show()
    }

    companion object {
        /** Whether a coupon dialog was shown in this run. */
        var shown = false
    }
}
