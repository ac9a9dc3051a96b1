// Stand-in for Pangle's reward video ad (the ad SDK is not served): showing it plays nothing and
// reports the video as shown, watched to the end and closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.widget.Toast;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onRewardVerify(boolean rewardVerify);

        void onAdClose();
    }

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Toast.makeText(activity, "广告", Toast.LENGTH_SHORT).show();
        listener.onAdShow();
        listener.onRewardVerify(true);
        listener.onAdClose();
    }
}
