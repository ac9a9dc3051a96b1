/*
 * Shows picture addresses one at a time in a single ImageView, fading each in and, with two or
 * more, stepping on every duration ms in a loop. Set the loader and images before start, which
 * shows the first and posts the self-reposting next step; taps report the shown position, and
 * detaching stops the cycle.
 */
package com.melvitix.tools.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import common.ui.base.banner.loader.BannerImageLoader;

/**
 * Pictures shown one after another, each for `duration` ms; a tap reports the shown position.
 */
public class Banner extends FrameLayout {
    public interface OnItemClickListener {
        void onItemClick(android.view.View view, int position);
    }

    private final ImageView image;
    private final List<String> images = new ArrayList<>();
    private BannerImageLoader imageLoader;
    private OnItemClickListener listener;
    private long duration = 3000;
    private int speed = 800;
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps after the last picture: with 3 pictures, positions run 0, 1, 2, 0.
            show((current + 1) % images.size());
            postDelayed(this, duration);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        image.setOnClickListener(v -> {
            // No tap is reported while the list is empty.
            if (listener != null && !images.isEmpty()) {
                listener.onItemClick(v, current);
            }
        });
    }

    public void setImageLoader(BannerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The fade between two pictures, in ms. */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setImages(List<String> images) {
        // Copies the list; nothing changes on screen until start.
        this.images.clear();
        this.images.addAll(images);
    }

    public void start() {
        // Clearing a pending step first keeps repeated starts from running two cycles.
        removeCallbacks(next);
        if (images.isEmpty()) {
            return;
        }
        show(0);
        // A single picture is shown but never cycled.
        if (images.size() > 1) {
            postDelayed(next, duration);
        }
    }

    private void show(int position) {
        current = position;
        // Alpha 0 before loading lets each picture fade in over speed ms.
        image.setAlpha(0f);
        if (imageLoader != null) {
            imageLoader.displayImage(getContext(), images.get(position), image);
        }
        image.animate().alpha(1f).setDuration(speed).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }
}
