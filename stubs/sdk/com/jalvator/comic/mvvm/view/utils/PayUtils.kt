// Stand-in for the payment SDKs (Alipay, WeChat Pay, their mini apps), which are not part of this
// project: both apps count as present, and no payment ever completes, so every order stays unpaid.
package com.jalvator.comic.mvvm.view.utils

import android.app.Activity
import com.reader.comic.ui.view.utils.ToastUtil

class PayUtils(private val activity: Activity) {
    val isAlipayInstalled = true
    val isWeChatInstalled = true

    private fun unpaid(order: String) {
        handed.add(order)
        ToastUtil.show(activity, "支付未完成")
    }

    fun payWechat(order: String) = unpaid(order)

    fun payAlipay(order: String) = unpaid(order)

    fun payDefault(order: String) = unpaid(order)

    fun payWithTag(order: String, tag: String) = unpaid(order)

    fun payMiniApp(storeChannel: String, payType: String, miniAppId: String, miniAppPath: String) = unpaid("$storeChannel:$payType")

    companion object {
        /** Every order handed to a pay app in this run, newest last. */
        @JvmField
        val handed = ArrayList<String>()
    }
}
