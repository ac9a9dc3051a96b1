package com.tools.common.utils

import android.widget.Toast

/** The toast on screen, shared so a new message replaces it. */
object ToastUtils {
    @JvmField
    var toast: Toast? = null
}
