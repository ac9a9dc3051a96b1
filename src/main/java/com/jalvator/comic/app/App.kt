package com.jalvator.comic.app

import android.app.Application
import android.content.Context

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        contextGlobal = this
    }

    companion object {
        @JvmStatic
        lateinit var contextGlobal: Context
    }
}
