/*
 * A coupon badge whose countdown runs as a coroutine in the activity's lifecycleScope, ticking
 * once a second. hide cancels that job, and show(activity, voucher) cancels any earlier one, so
 * only one countdown runs. The close and icon actions are read at click time, so they can be set
 * after construction.
 */
package com.jalvator.comic.mvvm.view.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalvator.comic.databinding.ViewFloatCouponBinding
import com.jalvator.comic.mvvm.model.bean.VoucherDetail
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The floating coupon: the voucher's amount and the time left; its icon and close button call back. */
class FloatCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val binding = ViewFloatCouponBinding.inflate(LayoutInflater.from(context), this, true)
    var clickClose: (() -> Any?)? = null
    var clickIcon: (() -> Any?)? = null
    private var countdown: Job? = null

    init {
        binding.ivClose.setOnClickListener { clickClose?.invoke() }
        binding.tvIcon.setOnClickListener { clickIcon?.invoke() }
    }

    /** Shows the voucher and counts down to its end (remainTime, epoch milliseconds); at the end it hides. */
    fun show(activity: Activity, voucher: VoucherDetail) {
        binding.tvAmount.text = "${voucher.amount}元券"
        countdown?.cancel()
        // When the activity is not a LifecycleOwner, no countdown starts but the view is still
        // shown; otherwise the job ends with the activity's lifecycle.
        countdown = (activity as? LifecycleOwner)?.lifecycleScope?.launch {
            while (true) {
                // Example: with 3,725,000 ms left, left is 3725 and the text reads 01:02:05.
                // Integer division makes 999 ms left count as 0, which hides the badge.
                val left = (voucher.remainTime - System.currentTimeMillis()) / 1000
                if (left <= 0) {
                    hide()
                    break
                }
                binding.tvCountdown.text = String.format("%02d:%02d:%02d", left / 3600, left % 3600 / 60, left % 60)
                delay(1000)
            }
        }
        show()
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        countdown?.cancel()
        visibility = GONE
    }

    fun close() = hide()
}
