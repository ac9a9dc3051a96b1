package common.ui.base.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner picture (path) into its image view. */
public interface BannerImageLoader {
    void displayImage(Context context, Object path, ImageView imageView);
}
