package com.jalvator.comic.mvvm.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.app.App;
import com.jalvator.comic.databinding.ActivityWelfareBinding;
import com.jalvator.comic.mvvm.view.fragment.WelfareFragmentBNJKDSNKJ20240330;
import com.melvitix.tools.base.BaseActivityJNBNBUVJHSK20240330;
import com.tencent.tauth.Tencent;

import uc13.u12e0.ue9e.u117b;

import common.app.main.module.feature.util.EventHelper;

public final class WelfareActivityJNBNBUVJHSK20240330 extends BaseActivityJNBNBUVJHSK20240330 {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11101 || requestCode == 10103 ||
                requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    App.uiListener);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        u117b.ቬ(v, "v");
        if (v.getId() == 2131231067) {
            finish();
        }
    }

    @Override
    public void initView() {
        FrameLayout fl = ((ActivityWelfareBinding) getBinding()).fl;
        u117b.ᆬ(fl, "binding.fl");
        fl.setVisibility(8);
        setStatusBarLightMode(true);
        WelfareFragmentBNJKDSNKJ20240330 fragment = new WelfareFragmentBNJKDSNKJ20240330();
        fragment.inActivity = true;
        getSupportFragmentManager()
                .beginTransaction()
                .add(2131230999, fragment)
                .commit();
        EventHelper publicEventHelper = EventHelper.INSTANCE;
        publicEventHelper.post(this, null);
    }

    @Override
    public void initListener() {
        ((ActivityWelfareBinding) getBinding()).ivBack.setOnClickListener(this);
    }

    @Override
    public ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(2131427410, null, false);
        int viewId = 2131230990;
        FrameLayout fl = (FrameLayout) view.findViewById(2131230990);
        if (fl != null) {
            viewId = 2131230999;
            FrameLayout fragmentContainer = (FrameLayout) view.findViewById(2131230999);
            if (fragmentContainer != null) {
                viewId = 2131231067;
                ImageView backButton = (ImageView) view.findViewById(2131231067);
                if (backButton != null) {
                    ActivityWelfareBinding binding = new ActivityWelfareBinding((LinearLayout)view, fl, fragmentContainer, backButton);
                    u117b.ᆬ(binding, "ActivityWelfareBinding.inflate(layoutInflater)");
                    return binding;
                }
            }
        }

        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
