/*
 * Handles user moves of the offline reader's brightness bar: it stores the value on the activity
 * and in prefs, and applies it to the window only while brightnessMode is 1.
 */
package support.comic.read.view.page.listener;

import android.content.Context;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.jalvator.comic.mvvm.view.activity.DownloadComicReadActivityOEMMCLEWFN20240403;

/** The offline reader's brightness bar (0-255): kept in prefs "brightness", applied in custom mode. */
public class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final DownloadComicReadActivityOEMMCLEWFN20240403 activity;

    public BrightnessSeekBarListener(DownloadComicReadActivityOEMMCLEWFN20240403 activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code is ignored, so a setProgress call neither saves a value nor changes
        // the window.
        if (!fromUser) {
            return;
        }
        activity.brightness = progress;
        activity.getSharedPreferences("brightness", Context.MODE_PRIVATE).edit().putInt("brightness", progress).apply();
        if (activity.brightnessMode == 1) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Maps 0-255 onto the window's 0.0-1.0 scale: 128 becomes about 0.50, and 255 becomes
            // 1.0.
            lp.screenBrightness = progress / 255.0f;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
