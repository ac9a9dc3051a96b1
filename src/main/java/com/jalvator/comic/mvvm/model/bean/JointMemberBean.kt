package com.jalvator.comic.mvvm.model.bean

/** A joint member's redemption code: status 0 not yet redeemed, 1 redeemed. */
class JointMemberBean {
    var conversion_code: String? = null
    var status: Int = 0
}
