package com.reader.comic.ui.contract

interface ToursLoginContract {
    fun login(ssid: String)
}
