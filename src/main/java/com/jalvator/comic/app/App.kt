package com.jalvator.comic.app

import android.app.Application
import android.content.Context
import lib.mvvm.core.app.base.context.AppContextHolder
import java.lang.ref.WeakReference

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        contextGlobal = this
        AppContextHolder.context = WeakReference(this)
    }

    companion object {
        @JvmStatic
        lateinit var contextGlobal: Context
    }
}
