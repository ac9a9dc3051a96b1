/*
 * Treats a tap on the offline reader's page list as a three-way choice. If the progress or
 * brightness panel is open, both panels are hidden and the bars stay as they are. Otherwise the
 * tap hides the bars when they are visible and shows them when they are not; controlsVisible
 * records which case applies.
 */
package support.comic.read.view.page.listener;

import android.view.MotionEvent;
import android.view.WindowManager;

import com.jalvator.comic.databinding.ActivityDownloadComicReadBinding;
import com.jalvator.comic.mvvm.view.activity.DownloadComicReadActivityOEMMCLEWFN20240403;
import com.jalvator.comic.mvvm.view.widget.ComicReadRecyclerView;

/**
 * A tap on the offline reader's pages: closes an open panel, else hides or shows the top and
 * bottom bars.
 */
public class ReadEventListener implements ComicReadRecyclerView.OnEventListener {
    private final DownloadComicReadActivityOEMMCLEWFN20240403 activity;

    public ReadEventListener(DownloadComicReadActivityOEMMCLEWFN20240403 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MotionEvent event) {
        if (activity.progressPanelShown || activity.brightnessPanelShown) {
            // Both hide calls run whichever panel is the open one.
            DownloadComicReadActivityOEMMCLEWFN20240403.hideProgressPanel(activity);
            DownloadComicReadActivityOEMMCLEWFN20240403.hideBrightnessPanel(activity);
        } else if (activity.controlsVisible) {
            activity.hideControls();
        } else {
            // The bars slide back to offset zero at full opacity. Clearing the fullscreen flag
            // brings the status bar back. Setting controlsVisible makes the next tap take the hide
            // branch.
            ActivityDownloadComicReadBinding binding = DownloadComicReadActivityOEMMCLEWFN20240403.getBinding(activity);
            binding.topFl.animate().translationY(0f).alpha(1f).start();
            binding.bottomLl.animate().translationY(0f).alpha(1f).start();
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.controlsVisible = true;
        }
    }
}
