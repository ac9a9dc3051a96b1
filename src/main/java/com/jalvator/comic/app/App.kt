package com.jalvator.comic.app

import android.app.Application
import android.content.Context
import java.lang.ref.WeakReference
import lib.mvvm.core.app.base.context.AppContextHolder
import shared.comic.module.data.db.DatabaseHolder

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        contextGlobal = this
        AppContextHolder.context = WeakReference(this)
        DatabaseHolder.init(this)
    }

    companion object {
        @JvmStatic
        lateinit var contextGlobal: Context
    }
}
