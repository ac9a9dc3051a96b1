/*
 * Account data of a signed-in user, including its access and refresh tokens. Flags such as sex,
 * auto_buy, privacyMode, isTourist and todaySign are integers that default to 0, while isvip is
 * nullable.
 */
package com.jalvator.comic.mvvm.model.bean

class UserInfo {
    var id: String? = null
    var access_token: String? = null
    var refresh_token: String? = null
    var mobile: String? = null
    var idnumber: String? = null
    var username: String? = null
    var thumb: String? = null
    var sign: String? = null
    var sex: Int = 0
    var isvip: Int? = null
    var vipetime: String? = null
    var score: Int = 0
    var auto_buy: Int = 0
    var privacyMode: Int = 0
    var neverUsedCoupons: Int? = null
    var jointMember: String? = null
    var isTourist: Int = 0
    var todaySign: Int = 0
    var preOfferCoupon: Boolean = false
}
