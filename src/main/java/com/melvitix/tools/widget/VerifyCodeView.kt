/*
 * Wraps a single EditText for up to four digits, passing its text, its changes and focus requests
 * through to callers.
 */
package com.melvitix.tools.widget

import android.content.Context
import android.graphics.Rect
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.widget.doAfterTextChanged

/** A 4-digit code field. */
class VerifyCodeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val edit = EditText(context).apply {
        // The password variation shows the digits masked.
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        filters = arrayOf(InputFilter.LengthFilter(4))
        gravity = Gravity.CENTER
        letterSpacing = 1f
        textSize = 28f
    }

    val text: String
        get() = edit.text.toString()

    init {
        addView(edit, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setOnTextChangeListener(listener: (String) -> Unit) {
        // Gets the whole text after every change, deletions included; each call adds another
        // watcher rather than replacing one.
        edit.doAfterTextChanged { listener(it.toString()) }
    }

    /**
     * Focus requested on this layout goes straight to the field.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?) =
        edit.requestFocus(direction, previouslyFocusedRect)
}
