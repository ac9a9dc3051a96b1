/*
 * Choosing a pay method is left to the adapter: the tap passes only the row's position to
 * selectItem, which decides what selecting means.
 */
package app.comic.common.view.adapter.listener

import android.view.View
import com.jalvator.comic.databinding.ItemCashierDeskBinding
import com.jalvator.comic.mvvm.model.bean.CheckoutCounter
import com.jalvator.comic.mvvm.view.adapter.CashierDeskAdapterBNELKNVKL20240403

/** A tap on a pay method chooses it. */
class CheckoutClickListener(
    private val adapter: CashierDeskAdapterBNELKNVKL20240403,
    private val binding: ItemCashierDeskBinding,
    private val counter: CheckoutCounter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.selectItem(position)
    }
}
