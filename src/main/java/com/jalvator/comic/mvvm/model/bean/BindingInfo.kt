package com.jalvator.comic.mvvm.model.bean

/** The cancelled account a number is still bound to. */
class BindingInfo {
    var mobile: String? = null
    var username: String? = null
}
