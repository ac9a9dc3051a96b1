/*
 * A single weekly VIP flag, false by default.
 */
package com.jalvator.comic.mvvm.model.bean

class VipInfo {
    var weekVip: Boolean = false
}
