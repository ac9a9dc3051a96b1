// Stand-in for ByteDance's AppLog analytics SDK (not served): events go to the log, and the device
// id the guest login uses is made once per installation and kept in the app's preferences.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

public final class AppLog {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i("AppLog", event + " " + params);
    }

    /** The device id, or null before init. */
    public static String getSsid() {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("applog", Context.MODE_PRIVATE);
        String ssid = prefs.getString("ssid", null);
        if (ssid == null) {
            ssid = UUID.randomUUID().toString();
            prefs.edit().putString("ssid", ssid).apply();
        }
        return ssid;
    }
}
