package com.reader.comic.ui.contract

interface PopControllerContract {
    fun loadPopSwitch()
    fun loadPopContent()
}
