/*
 * Adapts VideoBean items into item_pumpkin_video rows on top of BaseRecyclerViewAdapter. It
 * creates the row bindings and, on each bind, links the bean's size, play, pause and stop hooks to
 * listener objects that hold that row's binding.
 */
package com.jalvator.comic.mvvm.view.widget.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import app.comic.main.mvvm.view.widget.video.AvailableListener;
import app.comic.main.mvvm.view.widget.video.PlayListener;
import app.comic.main.mvvm.view.widget.video.VideoSizeListener;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemPumpkinVideoBinding;
import com.jalvator.comic.mvvm.model.bean.VideoBean;
import com.melvitix.tools.base.BaseRecyclerViewAdapter;

import common.VideoActionListener;

/**
 * 视频列表 adapter
 */
public final class VideoAdapter extends BaseRecyclerViewAdapter {

    @Override
    public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // The view is inflated with attachToRoot false and then added by hand only when asked, so
        // ItemPumpkinVideoBinding.bind always gets the row view itself.
        View view = inflater.inflate(R.layout.item_pumpkin_video, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        return ItemPumpkinVideoBinding.bind(view);
    }

    @Override
    public ViewBinding bindBinding(View view) {
        return ItemPumpkinVideoBinding.bind(view);
    }

    /**
     * Fresh listeners are built on every bind and capture the current binding and index. A
     * recycled row therefore routes the bean's events to the views it now shows.
     */
    @Override
    public void bindData(ViewBinding viewBinding, Object item, int index) {
        ItemPumpkinVideoBinding binding = (ItemPumpkinVideoBinding) viewBinding;
        VideoBean data = (VideoBean) item;
        // 是否可操作
        binding.videoView.setAvailable(new AvailableListener(this,data,binding,index));
        // 显示缩略图，隐藏播放按钮
        // A recycled item may still show the previous item's state, so the thumbnail is shown and
        // the play button hidden on every bind.
        binding.iv.setVisibility(View.VISIBLE);
        binding.ivPlay.setVisibility(View.GONE);
        // 视频大小
        data.setOnVideoSizeChanged(new VideoSizeListener(binding));
        // 开始播放
        data.setOnPlay(new PlayListener(this,binding));
        // 暂停播放
        data.setOnPause(new VideoActionListener(0,binding));
        // 停止播放
        data.setOnStop(new VideoActionListener(1,binding));
        // 交给基类处理条目根布局
        bindItemView(binding.getRoot(), binding, data, index);
    }

    protected VideoAdapter() {
        super(null, null, 0);
    }

}
