/*
 * Actions of the payment view model, one for each PayRepository request with the same parameters,
 * each returning nothing.
 */
package app.main.module.mvvm.contract

interface PayContract {
    fun getPayItems(type: Int)
    fun getVipList()
    fun getPayItem()
    fun queryOrderStatus(tradeNo: String?, appType: Int, commodityId: String)
    fun createOrder(str: String)
    fun queryPayResult()
    fun pay(orderId: String, payType: Int, storeChannel: String)
    fun fetchCounter(type: Int)
}
