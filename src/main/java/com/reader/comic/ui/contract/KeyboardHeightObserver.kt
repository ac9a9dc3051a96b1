package com.reader.comic.ui.contract

import app.comic.core.mvvm.contract.ConfigView
import app.comic.mvvm.ui.contract.ToursLoginView
import app.module.mvvm.main.contract.FinishTaskView

/** The main screen as the view of the guest login, the timed task report and the settings load. */
interface KeyboardHeightObserver : ToursLoginView, FinishTaskView, ConfigView {
    fun onReset()
}
