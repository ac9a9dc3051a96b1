package com.jalvator.comic.mvvm.model.bean

/** How the user's newest order stands: 1 paid, 0 not. */
class PayResult {
    var orderStatus: Int = 0
}
