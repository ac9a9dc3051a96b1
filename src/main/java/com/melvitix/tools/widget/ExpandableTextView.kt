/*
 * Cuts a text to at most max lines, ending it with an ellipsis and the suffix, which can be
 * coloured. setContent shows the whole text, then after layout measures it and swaps in the cut
 * version, so the other setters must come first.
 */
package com.melvitix.tools.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

/** A text shown on at most `max` lines; a longer one is cut and ends with the suffix (e.g. "全文"). */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var max = Int.MAX_VALUE
    private var suffix = ""
    private var suffixColor = 0
    private var content: String? = null

    fun setMax(max: Int) {
        this.max = max
    }

    fun setSuffix(suffix: String) {
        this.suffix = suffix
    }

    fun setSuffixColor(colorRes: Int) {
        suffixColor = colorRes
    }

    fun setContent(content: String?) {
        this.content = content
        text = content
        post {
            val layout = layout ?: return@post
            if (layout.lineCount > max) {
                val end = (layout.getLineEnd(max - 1) - suffix.length - 1).coerceAtLeast(0)
                val cut = SpannableStringBuilder(this.content!!.substring(0, end)).append("…").append(suffix)
                if (suffixColor != 0) cut.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, suffixColor)),
                    cut.length - suffix.length, cut.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text = cut
            }
        }
    }
}
