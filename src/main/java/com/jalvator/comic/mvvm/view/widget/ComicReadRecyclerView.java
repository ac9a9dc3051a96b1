/*
 * A RecyclerView that feeds each touch to a tap detector and, when scaling is enabled, to a pinch
 * detector before its normal scroll handling. Confirmed single taps go to the OnEventListener.
 * Pinches change scale, which is applied to the whole view through scaleX and scaleY about its
 * pivot.
 */
package com.jalvator.comic.mvvm.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The page list of a reader: a single tap is reported to the event listener, and with scaling
 * enabled two fingers zoom the pages (1x to 3x).
 */
public class ComicReadRecyclerView extends RecyclerView {
    public interface OnEventListener {
        void onClick(MotionEvent event);
    }

    private boolean enableScale;
    /**
     * Persists across gestures; starts at 1 and stays within 1 to 3.
     */
    private float scale = 1f;
    private OnEventListener eventListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public ComicReadRecyclerView(Context context) {
        this(context, null);
    }

    public ComicReadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: scale 2.5 with factor 1.4 gives 3.5, clamped to 3; scale 1 with factor
                // 0.8 gives 0.8, clamped to 1, so the pages never shrink below normal size.
                scale = Math.max(1f, Math.min(3f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only after the double-tap timeout passes with no
                // second tap, so the listener hears of a tap slightly late.
                if (eventListener != null) {
                    eventListener.onClick(e);
                }
                return true;
            }
        });
    }

    /**
     * Turning scaling off stops new pinches but leaves the current scale as it is.
     */
    public void setEnableScale(boolean enableScale) {
        this.enableScale = enableScale;
    }

    public void setOnEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        tapDetector.onTouchEvent(e);
        if (enableScale) {
            scaleDetector.onTouchEvent(e);
        }
        // The detectors see the event first without consuming it; RecyclerView's own result is
        // returned, so scrolling goes on alongside a pinch.
        return super.onTouchEvent(e);
    }
}
