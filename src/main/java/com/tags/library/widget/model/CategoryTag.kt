package com.tags.library.widget.model

/** A tag of a tag row: its text, an optional icon, its text colour and background. */
class CategoryTag(@JvmField var text: String?) {
    @JvmField
    var iconRes: Int = 0

    @JvmField
    var color: Int = 0

    @JvmField
    var background: Int = 0
}
