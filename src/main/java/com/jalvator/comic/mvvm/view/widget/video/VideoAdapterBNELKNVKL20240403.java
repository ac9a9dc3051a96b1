/*
 * Binds video list rows. Rows are inflated or wrapped into an ItemPumpkinVideoBinding. bindItem
 * then resets the thumbnail and play icon and attaches click, video-size, play, pause and stop
 * listeners to the VideoBean, each built around this row's binding. Row clicks go through the base
 * class.
 */
package com.jalvator.comic.mvvm.view.widget.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.databinding.ItemPumpkinVideoBinding;
import com.jalvator.comic.mvvm.model.bean.VideoBean;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import app.comic.mvvm.feature.widget.video.listener.ClickListener;
import app.comic.mvvm.feature.widget.video.listener.OnVideoSizeChangedListener;
import app.comic.mvvm.feature.widget.video.listener.VideoPlayListener;
import app.util.view.inflate.LayoutInflateUtils;

import unnamed.Consumer;

public final class VideoAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {

    @Override
    public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean showParent) {
        //加载 item_pumpkin_video 布局
        View view = LayoutInflateUtils.inflate(inflater, "inflater", parent, "parent", 2131427535, parent, false);
        // The view is inflated without attaching, so it joins parent only when showParent is true;
        // either way the returned binding wraps the same view.
        if (showParent) {
            parent.addView(view);
        }
        return ItemPumpkinVideoBinding.bind(view);
    }

    @Override
    public ViewBinding createBinding(View view) {
        return ItemPumpkinVideoBinding.bind(view);
    }

    @Override
    public void bindItem(ViewBinding viewBinding, Object item, int position) {
        // These casts assume each item is a VideoBean and each binding came from this adapter,
        // otherwise they throw ClassCastException.
        ItemPumpkinVideoBinding binding = (ItemPumpkinVideoBinding) viewBinding;
        VideoBean data = (VideoBean) item;
        binding.player.setAvailable(new ClickListener(this,data,binding,position));
        // Both views are set on every bind, so a row always starts with iv shown and ivPlay
        // hidden, whatever state it held before.
        binding.iv.setVisibility(View.VISIBLE);
        binding.ivPlay.setVisibility(View.GONE);
        // The callbacks live on the bean, so later events for this bean act on the binding passed
        // here.
        data.setOnVideoSizeChanged(new OnVideoSizeChangedListener(binding));
        data.setOnPlay(new VideoPlayListener(this,binding));
        data.setOnPause(new Consumer(0,binding));
        data.setOnStop(new Consumer(1,binding));
        bindItemClick(binding.root, binding,data, position);
    }

    /**
     * The class is final and this constructor protected, so only code in this package can create
     * the adapter.
     */
    protected VideoAdapterBNELKNVKL20240403() {
        super(null, null, 0);
    }
}
