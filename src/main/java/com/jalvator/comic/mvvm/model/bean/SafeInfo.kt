package com.jalvator.comic.mvvm.model.bean

/** The account's safety: bound mobile, whether a password is set (1), bound QQ / WeChat (1). */
class SafeInfo {
    var mobile: String? = null
    var password: Int = 0
    var qq: Int = 0
    var weixin: Int = 0
}
