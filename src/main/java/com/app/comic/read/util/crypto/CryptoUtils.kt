package com.app.comic.read.util.crypto

import app.comic.base.mvvm.common.util.StringUtils

/** Chapter contents come from the server encoded; this gives back their JSON. */
object CryptoUtils {
    @JvmStatic
    fun decrypt(content: String): String = StringUtils.decode(content)

    @JvmStatic
    fun decode(content: String) = decrypt(content)
}
