package com.jalvator.comic.mvvm.model.bean

/** The daily sign-in: signed today (1), consecutive days, and the coins of each day in a row. */
class SignIn {
    var todaySign: Int = 0
    var days: Int = 0
    var scoreList: List<Int>? = null
}
