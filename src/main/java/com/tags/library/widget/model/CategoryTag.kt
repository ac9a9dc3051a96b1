package com.tags.library.widget.model

/** A label of a tag row: its text, text colour and background drawable. */
class CategoryTag(@JvmField val name: String) {
    @JvmField
    var color = 0

    @JvmField
    var background = 0
}
