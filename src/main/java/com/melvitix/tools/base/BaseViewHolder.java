/*
 * Holds one row's view for a RecyclerView, adding nothing to RecyclerView.ViewHolder.
 */
package com.melvitix.tools.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
