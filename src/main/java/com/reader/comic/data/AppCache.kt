package com.reader.comic.data

/**
 * What the app remembers while it runs: which interstitial ads (by key) were already shown.
 */
object AppCache {
    @JvmField
    val map: MutableMap<String, Boolean> = HashMap()
    val shown get() = map
}
