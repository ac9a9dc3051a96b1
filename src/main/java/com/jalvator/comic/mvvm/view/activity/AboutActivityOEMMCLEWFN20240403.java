/*
 * Builds the about screen. inflateBinding inflates the layout and checks each required view by id.
 * initView pads the top bar and fills the version label, and initData makes the activity itself
 * the click listener for the back button and three menu items. onClick then either closes the
 * screen or builds a Bundle with a title and a url and hands it to ActivityNavigator to open the
 * web view activity. Every method reads its views through getBinding cast to ActivityAboutBinding,
 * the type that inflateBinding returns.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ActivityAboutBinding;
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403;

import app.base.common.session.UserSession;
import app.comic.base.mvvm.common.util.StringUtils;
import app.core.ui.util.ActivityNavigator;

public final class AboutActivityOEMMCLEWFN20240403 extends BaseActivityOEMMCLEWFN20240403 {
    @Override
    public void initView() {
        FrameLayout flStatusBar = ((ActivityAboutBinding) getBinding()).fl;
        // Pad the top bar by the system status bar height
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        flStatusBar.setPadding(0, identifier > 0 ? getResources().getDimensionPixelSize(identifier) : -1, 0, 0);
        setImmersive(true);
        TextView tvVersion = ((ActivityAboutBinding) getBinding()).tvVersion;
        // The version label is a literal here, not read from the package at runtime, so it must be
        // changed by hand to stay current.
        tvVersion.setText("V2.7.5");
    }

    /**
     * Registers the activity rather than separate listeners, so all four clicks arrive in onClick
     * below and are told apart by view id.
     */
    @Override
    public void initData() {
        ((ActivityAboutBinding) getBinding()).ivBack.setOnClickListener(this);
        ((ActivityAboutBinding) getBinding()).menuItemOne.setOnClickListener(this);
        ((ActivityAboutBinding) getBinding()).menuItemTwo.setOnClickListener(this);
        ((ActivityAboutBinding) getBinding()).menuItemThree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The case ids are the same view ids that inflateBinding checks and initData registers. The
        // back button closes the screen, and each menu item opens its own URL.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The three menu cases follow one pattern: a new Bundle gets a localized title from
            // string resources and a fixed url from UserSession, and is passed to
            // ActivityNavigator with the web view activity class.
            case R.id.menu_item_one: {
                Bundle bundle = new Bundle();
                String string = getString(R.string.user_agreement);
                // A null string gives an empty title, so StringUtils never receives null.
                bundle.putString("title", string != null ? StringUtils.convert(string, "lf") : "");
                bundle.putString("url", UserSession.UA_URL);
                ActivityNavigator.start(WebViewActivityOEMMCLEWFN20240403.class, bundle);
                break;
            }
            case R.id.menu_item_two: {
                Bundle bundle = new Bundle();
                String string = getString(R.string.privacy_policy);
                bundle.putString("title", string != null ? StringUtils.convert(string, "lf") : "");
                bundle.putString("url", UserSession.YSZC_URL);
                ActivityNavigator.start(WebViewActivityOEMMCLEWFN20240403.class, bundle);
                break;
            }
            case R.id.menu_item_three: {
                Bundle bundle = new Bundle();
                String string = getString(R.string.service_agreement);
                bundle.putString("title", string != null ? StringUtils.convert(string, "lf") : "");
                bundle.putString("url", UserSession.FWXY_URL);
                ActivityNavigator.start(WebViewActivityOEMMCLEWFN20240403.class, bundle);
                break;
            }
            // Any other view id does nothing.
            default:
                break;
        }
    }

    @Override
    public ViewBinding inflateBinding() {
        // The layout is inflated with no parent and is not attached. The cast below throws
        // ClassCastException if the layout's root element is not a ConstraintLayout.
        View root = getLayoutInflater().inflate(R.layout.activity_about, null, false);
        ConstraintLayout rootLayout = (ConstraintLayout) root;
        // Id of the view currently looked up, reported if it is missing
        int missingId = R.id.fl;
        FrameLayout fl = (FrameLayout) root.findViewById(R.id.fl);
        // The lookups are nested, so they run in a fixed order and stop at the first absent view,
        // and missingId moves forward just before each lookup. For example, if fl and iv_back
        // exist but iv_logo does not, the walk stops with missingId equal to R.id.iv_logo.
        if (fl != null) {
            missingId = R.id.iv_back;
            ImageView backButton = (ImageView) root.findViewById(R.id.iv_back);
            if (backButton != null) {
                missingId = R.id.iv_logo;
                ImageView ivLogo = (ImageView) root.findViewById(R.id.iv_logo);
                if (ivLogo != null) {
                    missingId = R.id.tv_company;
                    TextView tvCompany = (TextView) root.findViewById(R.id.tv_company);
                    if (tvCompany != null) {
                        missingId = R.id.menu_item_one;
                        TextView menuItemOne = (TextView) root.findViewById(R.id.menu_item_one);
                        if (menuItemOne != null) {
                            missingId = R.id.tv_name;
                            TextView tvName = (TextView) root.findViewById(R.id.tv_name);
                            if (tvName != null) {
                                missingId = R.id.tv_version;
                                TextView tvVersion = (TextView) root.findViewById(R.id.tv_version);
                                if (tvVersion != null) {
                                    missingId = R.id.menu_item_two;
                                    TextView menuItemTwo = (TextView) root.findViewById(R.id.menu_item_two);
                                    if (menuItemTwo != null) {
                                        missingId = R.id.menu_item_three;
                                        TextView menuItemThree = (TextView) root.findViewById(R.id.menu_item_three);
                                        if (menuItemThree != null) {
                                            // Reached only when all nine views were found. The
                                            // root is passed twice: as the binding's root and as
                                            // the rootLayout field.
                                            return new ActivityAboutBinding((ConstraintLayout) root,
                                                    rootLayout, fl, backButton, ivLogo, tvCompany, menuItemOne,
                                                    tvName, tvVersion, menuItemTwo, menuItemThree);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup. The id is turned into its resource name so that the
        // exception message names the missing view.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
