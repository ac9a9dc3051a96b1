/*
 * Spaces the rows of the profile settings list by setting only each item's top offset: 15dp above
 * adapter position 2 and 1dp above every other row.
 */
package com.jalvator.comic.mvvm.view.fragment

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MyFragmentItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // The base call sets outRect to zero, so left, right and bottom stay 0.
        super.getItemOffsets(outRect, view, parent, state)
        // dp values are converted with the system display metrics and truncated to Int. At density
        // 3.0 this gives 3px and 45px, and at density 1.5, 1dp gives 1px. A view with no adapter
        // position (-1) gets the 1dp offset.
        if (parent.getChildAdapterPosition(view) != 2) {
            outRect.top = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics
            ).toInt()
        } else
            outRect.top = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics
            ).toInt()

    }
}
