/*
 * Hosts the category fragment full screen. inflateBinding checks three views by id. initView pads
 * the top bar, reads an optional type extra from the launching intent to choose the fragment's
 * orderType, and adds the fragment to the container. initData wires the back button to finish the
 * activity.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ActivityCategoryBinding;
import com.jalvator.comic.mvvm.view.fragment.HomeCategoryFragmentBDEEVSDF20240403;
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403;

import app.common.base.core.ext.util.PageHelper;

public final class CategoryActivityOEMMCLEWFN20240403 extends BaseActivityOEMMCLEWFN20240403 {
    @Override
    public void initView() {
        FrameLayout flStatusBar = ((ActivityCategoryBinding) getBinding()).fl;
        // Pad the top bar by the system status bar height
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        flStatusBar.setPadding(0, identifier > 0 ? getResources().getDimensionPixelSize(identifier) : -1, 0, 0);
        HomeCategoryFragmentBDEEVSDF20240403 fragment = new HomeCategoryFragmentBDEEVSDF20240403();
        Intent intent = getIntent();
        // type stays null when there is no intent or no extras, and then orderType is not
        // assigned.
        String type = null;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                type = extras.getString("type");
            }
        }
        if (type != null) {
            // Only hot maps to 1 and tanbi to 2. Any other string leaves orderType as the fragment
            // itself sets it.
            switch (type) {
                case "hot":
                    fragment.orderType = 1;
                    break;
                case "tanbi":
                    fragment.orderType = 2;
                    break;
            }
        }
        // Both fields are set before the transaction is committed, so they are already in place
        // when the fragment is attached.
        fragment.isFullScreen = true;
        // The container id is the flContainer view that inflateBinding requires.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, fragment).commit();
        PageHelper.INSTANCE.setup(this, null);
    }

    @Override
    public void initData() {
        ((ActivityCategoryBinding) getBinding()).ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public ViewBinding inflateBinding() {
        // The root of activity_category must be a LinearLayout, or the cast in the binding
        // constructor throws.
        View root = getLayoutInflater().inflate(R.layout.activity_category, null, false);
        // Id of the view currently looked up, reported if it is missing
        int missingId = R.id.fl;
        FrameLayout fl = (FrameLayout) root.findViewById(R.id.fl);
        // The nested checks stop at the first absent view and report it. The order is fl, then
        // fl_fragment, then iv_back.
        if (fl != null) {
            missingId = R.id.fl_fragment;
            FrameLayout flContainer = (FrameLayout) root.findViewById(R.id.fl_fragment);
            if (flContainer != null) {
                missingId = R.id.iv_back;
                ImageView backButton = (ImageView) root.findViewById(R.id.iv_back);
                if (backButton != null) {
                    return new ActivityCategoryBinding((LinearLayout) root, fl, flContainer, backButton);
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Left empty because the back button has its own listener from initData and no view here
     * registers the activity as its click listener.
     */
    @Override
    public void onClick(View v) {
    }
}
