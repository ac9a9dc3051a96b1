package com.melvitix.tools.widget.nestedscrolling;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Refresh and load-more container: pulling its content down past the top refreshes, pulling it up
 * past the bottom (or a list reaching its end) loads more; the content springs back on release.
 */
public class SpringLayout extends FrameLayout {
    private static final float TRIGGER = 0.15f;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean flingLoadMoreEnable = true;
    private OnRefreshLoadMoreListener listener;
    private OnOutOfBoundsListener outOfBoundsListener;
    private float downY;
    private float offset;

    public interface OnRefreshLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnOutOfBoundsListener {
        void onOutOfBounds(float offset);
    }

    public interface RefreshLoadMoreListener extends OnRefreshLoadMoreListener {
    }

    public interface OutOfBoundsListener extends OnOutOfBoundsListener {
    }

    public interface FlingListener extends OnOutOfBoundsListener {
    }

    public SpringLayout(Context context) {
        super(context);
    }

    public SpringLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isFlingLoadMoreEnable() {
        return flingLoadMoreEnable;
    }

    public void setFlingLoadMoreEnable(boolean enable) {
        flingLoadMoreEnable = enable;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setOnOutOfBoundsListener(OnOutOfBoundsListener listener) {
        outOfBoundsListener = listener;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            // A list that reaches its end while scrolling loads the next page.
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && flingLoadMoreEnable && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    private void loadMore() {
        if (loadMoreEnabled && listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return (dy > 0 && !content.canScrollVertically(-1)) || (dy < 0 && !content.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset = (ev.getY() - downY) / 2;
                content.setTranslationY(offset);
                if (outOfBoundsListener != null) {
                    outOfBoundsListener.onOutOfBounds(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float trigger = getHeight() * TRIGGER;
                if (offset > trigger && refreshEnabled && listener != null) {
                    listener.onRefresh();
                } else if (offset < -trigger) {
                    loadMore();
                }
                offset = 0;
                content.animate().translationY(0).start();
                return true;
            default:
                return true;
        }
    }
}
