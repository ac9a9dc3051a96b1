/*
 * Flips one reader setting on each tap and refreshes its icon; a brightness-mode change is also
 * applied to the window at once.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.jalvator.comic.mvvm.view.activity.DownloadComicReadActivityOEMMCLEWFN20240403;

/**
 * The offline reader's switches: kind 0 brightness mode (follow the system / custom), kind 1 night
 * mode; each is kept in prefs under its own name.
 */
public class ToggleClickListener implements View.OnClickListener {
    private final int kind;
    private final DownloadComicReadActivityOEMMCLEWFN20240403 activity;

    public ToggleClickListener(int kind, DownloadComicReadActivityOEMMCLEWFN20240403 activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            // Expects the mode to be 0 or 1: 1 - 0 gives 1 (custom) and 1 - 1 gives 0 (system).
            activity.brightnessMode = 1 - activity.brightnessMode;
            activity.getSharedPreferences("brightnessMode", Context.MODE_PRIVATE).edit().putInt("brightnessMode", activity.brightnessMode).apply();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Custom mode reuses the stored bar value, so 204 gives 0.8; system mode hands control
            // back with BRIGHTNESS_OVERRIDE_NONE.
            lp.screenBrightness = activity.brightnessMode == 1 ? activity.brightness / 255.0f
                    : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            activity.getWindow().setAttributes(lp);
            activity.updateBrightnessModeIcon();
        } else {
            // Night mode only stores the flag and updates the icon here; this listener changes
            // nothing else on the page.
            activity.night = !activity.night;
            activity.getSharedPreferences("night", Context.MODE_PRIVATE).edit().putBoolean("night", activity.night).apply();
            activity.updateNightModeIcon();
        }
    }
}
