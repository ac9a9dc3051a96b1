/*
 * Sets up the process when it starts: the application context is stored in two places that other
 * code reads, then event logging and the database holder are initialised. The companion holds the
 * QQ login listener, which forwards a completed authorisation to EventBus subscribers as event
 * 105.
 */
package com.jalvator.comic.app

import android.app.Application
import android.content.Context
import com.bytedance.applog.AppLog
import app.tools.base.event.Event
import com.tencent.tauth.IUiListener
import org.greenrobot.eventbus.EventBus
import lib.mvvm.core.app.base.context.AppContextHolder
import java.lang.ref.WeakReference
import shared.comic.module.data.db.DatabaseHolder

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        contextGlobal = this
        AppContextHolder.context = WeakReference(this)
        AppLog.init(this)
        DatabaseHolder.init(this)
    }

    companion object {
        @JvmStatic
        lateinit var contextGlobal: Context

        /** Receives QQ authorisations: the code becomes event 105, on which the main screen logs in. */
        @JvmField
        var tencentListener: IUiListener = object : IUiListener {
            override fun onComplete(response: Any?) {
                EventBus.getDefault().post(Event(105, response as String?))
            }

            // Errors and cancellations post nothing, so no event 105 reaches subscribers.
            override fun onError(error: Any?) {
            }

            override fun onCancel() {
            }
        }
    }
}
