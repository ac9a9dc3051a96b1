// Stand-in for Pangle's feed ad (the ad SDK is not served): a plain placeholder in the ad's place.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTFeedAd {
    private final TextView adView;

    public TTFeedAd(Context context) {
        adView = new TextView(context);
        adView.setText("广告");
        adView.setGravity(Gravity.CENTER);
        adView.setMinHeight(300);
        adView.setBackgroundColor(Color.LTGRAY);
    }

    public View getAdView() {
        return adView;
    }
}
