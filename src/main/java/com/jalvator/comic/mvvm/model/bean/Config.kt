/*
 * Holds the settings the server sends, with nested version details and ad display flags. Every
 * number starts at 0 and every string or object starts at null until it is filled.
 */
package com.jalvator.comic.mvvm.model.bean

/** The app's settings from the server. */
class Config {
    var versionControl: Int = 0
    var coMember: String? = null
    var version: Version? = null
    var adStatus: Int = 0
    var adDisplay: AdDisplay? = null

    class Version {
        var versionCode: Int = 0
        var versionName: String? = null
        var content: String? = null
        var url: String? = null
    }

    class AdDisplay {
        var floatingAd: Int = 0
        var ad945684964: Int = 0
        var ad946030584: Int = 0
        var ad945684945: Int = 0
    }
}
