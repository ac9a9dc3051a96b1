/*
 * A plain RecyclerView with the two standard constructors and no behaviour of its own.
 */
package com.jalvator.comic.mvvm.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceRecyclerView extends RecyclerView {
    public SpaceRecyclerView(Context context) {
        super(context);
    }

    public SpaceRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
