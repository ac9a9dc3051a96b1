// Stand-in for Tencent's QQ SDK (not served): a QQ authorisation gives a code, from the stand-in
// server's qq/authorize, to the listener; results that come back through onActivityResult are
// handed on the same way.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class Tencent {
    public static void login(Activity activity, String server, IUiListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "qq/authorize?device=" + device).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    String code = answer.getString("data");
                    activity.runOnUiThread(() -> listener.onComplete(code));
                }
            } catch (Exception e) {
                activity.runOnUiThread(() -> listener.onError(e));
            }
        }).start();
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            listener.onComplete(data.getStringExtra("code"));
        } else {
            listener.onCancel();
        }
        return true;
    }
}
