package com.reader.comic.ui.view.utils

import android.content.Context
import android.widget.Toast
import com.jalvator.comic.app.App
import com.tools.common.utils.ToastUtils

/**
 * Short messages; one toast at a time (a new one replaces the shown one).
 */
object ToastUtil {
    @JvmStatic
    fun show(context: Context, text: String?) {
        if (text.isNullOrEmpty()) return
        ToastUtils.toast?.cancel()
        ToastUtils.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT).apply { show() }
    }

    @JvmStatic
    fun show(text: String?) = show(App.contextGlobal, text)

    @JvmStatic
    fun showToast(context: Context, text: String?) = show(context, text)

    @JvmStatic
    fun showToast(text: String?) = show(text)

    @JvmStatic
    fun showMessage(context: Context, text: String?) = show(context, text)

    @JvmStatic
    fun showMessage(text: String?) = show(text)

    @JvmStatic
    fun showGlobal(text: String?) = show(text)
}
