/*
 * Sets up activities around a view binding that subclasses supply. onCreate makes the binding the
 * content view, sets up a secure edge-to-edge window with a transparent status bar, registers with
 * EventBus and in ActivityNavigator.activities, then runs initView and initData; onDestroy removes
 * both registrations. The runtime permission dialog and the write-settings screen share one
 * request code, so both end in onPermissionResult.
 */
package com.melvitix.tools.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.melvitix.tools.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.ui.util.ActivityNavigator;

public abstract class BaseActivityOEMMCLEWFN20240403<B extends ViewBinding> extends FragmentActivity implements View.OnClickListener {
    public B binding;
    public boolean immersive;
    /**
     * Used for both the permission dialog and the settings screen, so the two result callbacks can
     * tell these answers apart from other requests.
     */
    private static final int REQUEST_GET_PERMISSION = 43096;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding();
        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawableResource(R.color.bg);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // 透明状态栏，内容延伸到状态栏下方
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The check avoids a second registration, which EventBus rejects; the empty onEvent below
        // gives this class the subscriber method that register requires.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ActivityNavigator.activities.add(this);
        // Runs after the binding, window setup and registration, so subclasses can rely on all
        // three.
        initView();
        initData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // 全屏模式下，使用刘海区域
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }

    }

    public abstract void initView();

    public abstract void initData();

    public abstract B inflateBinding();

    public final B getBinding() {
        return binding;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityNavigator.activities.remove(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Below Android M only the field changes. True adds the light-status-bar flag for dark icons;
     * false restores the flags set in onCreate.
     */
    public void setImmersive(boolean isImmersive) {
        this.immersive = isImmersive;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (isImmersive) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The hook fires at the first denied result or after all are granted, so subclasses must
        // check the permissions again themselves; an empty grantResults also reaches the last
        // call.
        if (requestCode == REQUEST_GET_PERMISSION) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    onPermissionResult();
                    return;
                }
            }
            onPermissionResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen returns no grant results, so the hook only learns that the user came
        // back.
        if (requestCode == REQUEST_GET_PERMISSION) {
            onPermissionResult();
        }
    }

    public void onPermissionResult() {

    }

    /**
     * Returns true only if every permission is already held; otherwise it starts one request and
     * returns false, and the answer arrives in onPermissionResult. E.g. {CAMERA, WRITE_SETTINGS}
     * with CAMERA held and settings not writable opens the settings screen and returns false.
     */
    public final boolean requestPermissions(String[] permission) {
        for (String p : permission) {
            if (Manifest.permission.WRITE_SETTINGS.equals(p)) {
                // Before Android M this permission gets no check here and is passed over.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //判断是否有权限
                    if (!Settings.System.canWrite(this)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_GET_PERMISSION);
                        return false;
                    }
                }
            } else if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                // The whole array is requested, not only the missing entry.
                ActivityCompat.requestPermissions(this, permission, REQUEST_GET_PERMISSION);
                return false;
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String action) {
    }
}
