// Stand-in for ChuangLan ShanYan's one-key login SDK (not served): its login page. The carrier's
// side (this device's number, as a token) is the stand-in server's onekey/token; the page also
// offers another number, QQ and WeChat, which the app handles.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import u14c7.u1000.u11e5.u123d.u1471;

public class ShanYanOneKeyActivity extends Activity {
    /** The open login page. */
    public static WeakReference<Activity> Ⴖ;
    private static String server;
    private static AuthListener listener;

    /** What the user chose on the page. */
    public interface AuthListener {
        void onToken(String token);

        void onOtherNumber(String mobile);

        void onOtherLogin(String kind);
    }

    public static void open(Activity from, String serverUrl, AuthListener authListener) {
        server = serverUrl;
        listener = authListener;
        from.startActivity(new Intent(from, ShanYanOneKeyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ⴖ = new WeakReference<>(this);
        u1471.ᇥ().ጼ = this;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(60, 160, 60, 60);
        TextView title = new TextView(this);
        title.setText("登录");
        title.setTextSize(22);
        page.addView(title);
        Button oneKey = new Button(this);
        oneKey.setText("本机号码一键登录");
        oneKey.setOnClickListener(v -> oneKeyToken());
        page.addView(oneKey);
        EditText number = new EditText(this);
        number.setHint("其他手机号");
        number.setId(android.R.id.edit);
        page.addView(number);
        Button code = new Button(this);
        code.setText("获取验证码");
        code.setOnClickListener(v -> {
            if (number.getText().length() > 0) {
                listener.onOtherNumber(number.getText().toString());
            }
        });
        page.addView(code);
        Button qq = new Button(this);
        qq.setText("QQ登录");
        qq.setOnClickListener(v -> listener.onOtherLogin("qq"));
        page.addView(qq);
        Button weChat = new Button(this);
        weChat.setText("微信登录");
        weChat.setOnClickListener(v -> listener.onOtherLogin("wechat"));
        page.addView(weChat);
        setContentView(page);
    }

    /** Asks the carrier (the stand-in server) for this device's number as a one-key token. */
    private void oneKeyToken() {
        String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "onekey/token?device=" + device).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    if (answer.getInt("code") == 200) {
                        String token = answer.getString("data");
                        runOnUiThread(() -> listener.onToken(token));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (u1471.ᇥ().ጼ == this) {
            u1471.ᇥ().ጼ = null;
        }
    }

    public void quitAuthActivity() {
        finish();
    }
}
