package com.jalvator.comic.mvvm.model.bean

/** A way to pay at the cashier: type "7" carries a discount. */
class CheckoutCounter {
    var type: String? = null
    var icon: String? = null
    var name: String? = null
    var storeChannel: String? = null
    var miniAppId: String? = null
    var miniAppPath: String? = null
}
