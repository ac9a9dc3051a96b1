/*
 * Scroll listener for the reader list that keeps the page progress in step with what is on screen.
 * On each scroll it takes the first visible adapter position from the activity's layout manager
 * and passes it to updateProgressForPosition, which updates the label and the seek bar.
 */
package com.jalvator.comic.mvvm.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class DownloadComicReadActivityOEMMCLEWFN20240403$initRead$2 extends RecyclerView.OnScrollListener
{
    public final DownloadComicReadActivityOEMMCLEWFN20240403 activity;

    public DownloadComicReadActivityOEMMCLEWFN20240403$initRead$2(DownloadComicReadActivityOEMMCLEWFN20240403 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        try
        {
            super.onScrolled(recyclerView, dx, dy);
            // layoutManager is only set in initView; until then a scroll updates nothing.
            LinearLayoutManager manager = this.activity.layoutManager;
            if (manager != null)
            {
                // Returns -1 when no item is visible. Any exception thrown by the update is caught
                // and discarded below.
                int firstVisiblePosition = manager.findFirstVisibleItemPosition();
                DownloadComicReadActivityOEMMCLEWFN20240403.updateProgressForPosition(this.activity, firstVisiblePosition, true);
            }
        }
        catch (Exception e)
        {
            // 忽略滚动过程中的异常
            e.getMessage();
        }

    }
}
