package com.tags.library.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.tags.library.widget.model.CategoryTag

/** A row of tags. */
class TagsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun setTags(tags: List<CategoryTag>) {
        removeAllViews()
        for (tag in tags) {
            addView(TextView(context).apply {
                text = tag.text
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                if (tag.color != 0) setTextColor(tag.color)
                if (tag.background != 0) setBackgroundResource(tag.background)
                setCompoundDrawablesWithIntrinsicBounds(tag.iconRes, 0, 0, 0)
                setPadding(0, 0, 24, 0)
            })
        }
    }
}
