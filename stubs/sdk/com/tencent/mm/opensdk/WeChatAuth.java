// Stand-in for WeChat's open SDK (not served): an authorisation, answered by the stand-in server's
// wechat/authorize, gives the WeChat account's name.
package com.tencent.mm.opensdk;

import android.app.Activity;
import android.provider.Settings;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class WeChatAuth {
    public interface Callback {
        void onName(String name);
    }

    public static void authorize(Activity activity, String server, Callback callback) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "wechat/authorize?device=" + device).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    String name = answer.getString("data");
                    activity.runOnUiThread(() -> callback.onName(name));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
