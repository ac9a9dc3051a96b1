/*
 * Each row inflates an ItemVideoBinding but binds nothing from the item string itself. bindItem
 * only forwards the binding to onPreparedListener, so with no listener set a row stays as
 * inflated.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvator.comic.databinding.ItemVideoBinding;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

/**
 * The pages of a video list, one video address each; each bound page is handed to the listener,
 * which decides what its player plays.
 */
public final class VideoAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403<ItemVideoBinding, String> {
    /**
     * Nullable and public; rows bound before it is set are not passed to it until they are
     * rebound.
     */
    public BindListener onPreparedListener;

    public VideoAdapterBNELKNVKL20240403(Context context) {
        super(context, null, 2);
    }

    @Override
    public ItemVideoBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ItemVideoBinding.inflate(inflater, parent, attachToParent);
    }

    @Override
    public ItemVideoBinding createBinding(View itemView) {
        return ItemVideoBinding.bind(itemView);
    }

    @Override
    public void bindItem(ItemVideoBinding binding, String item, int position) {
        if (onPreparedListener != null) {
            onPreparedListener.onBind(binding);
        }
    }

    /**
     * Called once per bind, including when a recycled row is bound again.
     */
    public interface BindListener {
        void onBind(ItemVideoBinding binding);
    }
}
