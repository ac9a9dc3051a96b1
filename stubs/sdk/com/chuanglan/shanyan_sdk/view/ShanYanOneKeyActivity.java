// Stand-in for ChuangLan ShanYan's one-key login SDK (not served): its login page.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import u14c7.u1000.u11e5.u123d.u1471;

public class ShanYanOneKeyActivity extends Activity {
    /** The open login page. */
    public static WeakReference<Activity> Ⴖ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ⴖ = new WeakReference<>(this);
        u1471.ᇥ().ጼ = this;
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
