// Stand-in for Umeng's analytics SDK (not served): events and sign-ins go to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
    public static void onEventObject(Context context, String event, Map<String, ?> params) {
        Log.i("Umeng", event + " " + params);
    }

    public static void onProfileSignIn(String provider, String userId) {
        Log.i("Umeng", "sign in " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        Log.i("Umeng", "sign off");
    }
}
