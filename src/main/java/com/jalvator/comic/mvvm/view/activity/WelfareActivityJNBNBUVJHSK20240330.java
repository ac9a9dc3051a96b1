/*
 * Hosts WelfareFragmentBDEEVSDF20240403 in fl_fragment and hides fl. initView adds the fragment
 * with showWhiteBack set, switches on immersive mode and calls PageHelper.post. The back button,
 * wired in initData, finishes the activity. Activity results with request codes 11101, 10103 or
 * 10104 go to Tencent.onActivityResultData with App.tencentListener before the base class sees
 * them.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.app.App;
import com.jalvator.comic.databinding.ActivityWelfareBinding;
import com.jalvator.comic.mvvm.view.fragment.WelfareFragmentBDEEVSDF20240403;
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403;
import com.tencent.tauth.Tencent;

import kotlin.jvm.internal.Intrinsics;

import app.common.base.core.ext.util.PageHelper;

public final class WelfareActivityJNBNBUVJHSK20240330 extends BaseActivityOEMMCLEWFN20240403 {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these three request codes reach Tencent. Every result, these included, still goes
        // on to super afterwards.
        if (requestCode == 11101 || requestCode == 10103 ||
                requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    App.tencentListener);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void initView() {
        FrameLayout fl = ((ActivityWelfareBinding) getBinding()).fl;
        Intrinsics.checkNotNullExpressionValue(fl, "binding.fl");
        // fl is hidden here rather than padded under the status bar as the WebView screen does.
        fl.setVisibility(View.GONE);
        setImmersive(true);
        WelfareFragmentBDEEVSDF20240403 fragment = new WelfareFragmentBDEEVSDF20240403();
        // Set before the fragment is added, so the value is already in place when the committed
        // transaction attaches it.
        fragment.showWhiteBack = true;
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_fragment, fragment)
                .commit();
        PageHelper.INSTANCE.post(this, null);
    }

    @Override
    public void initData() {
        ((ActivityWelfareBinding) getBinding()).ivBack.setOnClickListener(this);
    }

    /**
     * Looks up fl, fl_fragment and iv_back in that order, keeping viewId on the id being looked
     * up. The exception therefore names the first missing view; a layout lacking iv_back, for
     * example, throws with the iv_back resource name.
     */
    @Override
    public ViewBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_welfare, null, false);
        int viewId = R.id.fl;
        FrameLayout fl = (FrameLayout) view.findViewById(R.id.fl);
        if (fl != null) {
            viewId = R.id.fl_fragment;
            FrameLayout fragmentContainer = (FrameLayout) view.findViewById(R.id.fl_fragment);
            if (fragmentContainer != null) {
                viewId = R.id.iv_back;
                ImageView backButton = (ImageView) view.findViewById(R.id.iv_back);
                if (backButton != null) {
                    ActivityWelfareBinding binding = new ActivityWelfareBinding((LinearLayout)view, fl, fragmentContainer, backButton);
                    Intrinsics.checkNotNullExpressionValue(binding, "ActivityWelfareBinding.inflate(layoutInflater)");
                    return binding;
                }
            }
        }

        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
