package com.jalvator.comic.app

import android.app.Application
import android.content.Context
import shared.comic.module.data.db.DatabaseHolder

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        contextGlobal = this
        DatabaseHolder.init(this)
    }

    companion object {
        @JvmStatic
        lateinit var contextGlobal: Context
    }
}
