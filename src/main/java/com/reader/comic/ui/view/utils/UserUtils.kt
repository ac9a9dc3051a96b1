package com.reader.comic.ui.view.utils

import app.base.common.session.UserSession
import app.core.ui.util.GsonUtils
import com.jalvator.comic.mvvm.model.bean.UserInfo

/**
 * The user's tier: isvip 2, 3, 4, 5 and 10 are the short VIP ("VIP one"), 7 the super VIP
 * ("VIP two"), anything else no VIP.
 */
object UserUtils {
    @JvmStatic
    fun isVipOne() = UserSession.userInfo?.isvip in listOf(2, 3, 4, 5, 10)

    @JvmStatic
    fun isVipTwo() = UserSession.userInfo?.isvip == 7

    @JvmStatic
    fun isVip() = isVipOne() || isVipTwo()

    /** Ads show when the server's settings switch them on. */
    @JvmStatic
    fun isAdEnabled() = UserSession.config.adStatus == 1

    /** Whether the published user differs from the one a screen shows, in any field. */
    @JvmStatic
    fun isUserChanged(old: UserInfo?, new: UserInfo?) = GsonUtils.toJson(old) != GsonUtils.toJson(new)

    @JvmStatic
    fun isEnabled() = isAdEnabled()

    /** Whether a user is signed in (the guest too). */
    @JvmStatic
    val isLogin get() = UserSession.userInfo != null
}
