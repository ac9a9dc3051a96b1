package app.ext.common.helper

import android.os.Bundle

/**
 * A Bundle of texts given as key, value, key, value..., and a StringBuilder that starts with a text.
 */
object ViewBindingUtils {
    @JvmStatic
    fun bundleOf(vararg keysAndValues: String): Bundle = Bundle().apply {
        for (i in 0 until keysAndValues.size / 2) putString(keysAndValues[2 * i], keysAndValues[2 * i + 1])
    }

    @JvmStatic
    fun newBuilder(text: String) = StringBuilder(text)
}
