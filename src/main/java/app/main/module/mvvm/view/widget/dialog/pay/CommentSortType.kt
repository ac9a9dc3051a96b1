/*
 * Wraps one Dialog around the chooser layout and keeps its state in public fields. A caller fills
 * counters, selectedItem and couponAmount, then calls adapter.notifyChanged to redraw. The choice
 * comes back through onPayTypeSelected. The same Dialog is shown again on each show and dismissed
 * on each hide.
 */
package app.main.module.mvvm.view.widget.dialog.pay

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.tools.base.event.Event
import com.jalvator.comic.databinding.DialogPayChooserBinding
import com.jalvator.comic.mvvm.model.bean.CheckoutCounter
import com.jalvator.comic.mvvm.model.bean.PayItem
import com.jalvator.comic.mvvm.view.adapter.CashierDeskAdapterBNELKNVKL20240403
import org.greenrobot.eventbus.EventBus

/**
 * The pay method chooser: the cashier's methods and the price after the coupon. Showing it asks
 * for the latest methods (event 134); paying hands the chosen method to onPayTypeSelected.
 */
class CommentSortType(activity: Activity) {
    var counters: List<CheckoutCounter> = emptyList()
    var selectedItem: PayItem? = null
    var couponAmount = 0
    var onPayTypeSelected: ((Int, String, String, String) -> Unit)? = null
    private val binding = DialogPayChooserBinding.inflate(activity.layoutInflater)
    private val dialog = Dialog(activity)
    private val desk = CashierDeskAdapterBNELKNVKL20240403(activity)
    val adapter = Adapter()

    /** Puts the methods and the price on the chooser. */
    inner class Adapter {
        fun notifyChanged() {
            desk.setItems(counters)
            // Every redraw puts the selection back on the first method, whatever was picked
            // before.
            desk.selectItem(0)
            // Price and coupon are whole numbers: "30" with couponAmount 5 shows ￥25. A price of
            // "29.9", or a null item, gives no number and leaves the text empty.
            binding.tvPrice.text = selectedItem?.price?.toIntOrNull()?.let { "￥${it - couponAmount}" } ?: ""
        }
    }

    init {
        dialog.setContentView(binding.root)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.rv.layoutManager = LinearLayoutManager(activity)
        binding.rv.adapter = desk
        binding.tvPay.setOnClickListener {
            // With no counters, or a selected position past the list, the tap does nothing.
            val counter = counters.getOrNull(desk.selectedPosition) ?: return@setOnClickListener
            // A null or non-numeric type becomes 0, and null strings become empty.
            onPayTypeSelected?.invoke(counter.type?.toIntOrNull() ?: 0, counter.storeChannel ?: "", counter.miniAppId ?: "", counter.miniAppPath ?: "")
        }
    }

    fun show() {
        dialog.show()
        EventBus.getDefault().post(Event<Any?>(134, null))
    }

    fun hide() {
        dialog.dismiss()
    }
}
