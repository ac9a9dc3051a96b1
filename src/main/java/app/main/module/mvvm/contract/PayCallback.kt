package app.main.module.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.PayItem
import com.jalvator.comic.mvvm.model.bean.PayResult
import com.jalvator.comic.mvvm.model.bean.VipListBean
import com.melvitix.tools.bean.Bean

/** The view of the payment view model; a screen overrides the answers it waits for. */
interface PayCallback {
    fun onPayItems(bean: Bean<List<PayItem>>) {}
    fun onPayItem(bean: Bean<PayItem>) {}
    fun onVipList(bean: Bean<VipListBean>) {}
    /** A new unpaid order's id. */
    fun showCreateOrder(bean: Bean<String>) {}
    fun showOrderStatus(bean: Bean<String>) {}
    /** The order to hand to the pay app of the chosen pay type. */
    fun onPayOrder(bean: Bean<String>) {}
    /** The cashier's pay methods, encoded. */
    fun onCheckoutCounter(checkoutCounter: Bean<String>) {}
    fun onPayResult(data: Bean<PayResult>) {}
    fun onError(e: Throwable) {}
}
