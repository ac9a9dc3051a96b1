package com.jalvator.comic.mvvm.view.utils

import android.app.Activity
import androidx.core.os.bundleOf
import app.core.ui.util.ActivityNavigator
import app.tools.base.event.Event
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.jalvator.comic.R
import com.jalvator.comic.app.App
import com.jalvator.comic.mvvm.view.activity.LoginSmsVerifyActivityOEMMCLEWFN20240403
import com.tencent.mm.opensdk.WeChatAuth
import com.tencent.tauth.Tencent
import org.greenrobot.eventbus.EventBus

/**
 * Opens the one-key login page: this device's number (its token becomes event 104), another
 * number (the SMS code screen), QQ (the code reaches App.tencentListener) or WeChat (the name
 * becomes event 106). The main screen logs in with them.
 */
object ShanYanUtils {
    fun openLogin(activity: Activity?) {
        activity ?: return
        val server = activity.getString(R.string.server_url)
        ShanYanOneKeyActivity.open(activity, server, object : ShanYanOneKeyActivity.AuthListener {
            override fun onToken(token: String) {
                EventBus.getDefault().post(Event(104, token))
            }

            override fun onOtherNumber(mobile: String) {
                ActivityNavigator.start(LoginSmsVerifyActivityOEMMCLEWFN20240403::class.java, bundleOf("mobile" to mobile))
            }

            override fun onOtherLogin(kind: String) {
                if (kind == "qq") {
                    Tencent.login(activity, server, App.tencentListener)
                } else {
                    WeChatAuth.authorize(activity, server) { name -> EventBus.getDefault().post(Event(106, name)) }
                }
            }
        })
    }

    fun login(activity: Activity?) = openLogin(activity)

    fun startLogin(activity: Activity) = openLogin(activity)

    /** Closes the login page if it is open. */
    fun close() {
        ShanYanOneKeyActivity.Ⴖ?.get()?.finish()
    }
}
