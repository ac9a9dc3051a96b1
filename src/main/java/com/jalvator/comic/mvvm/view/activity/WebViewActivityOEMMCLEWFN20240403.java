/*
 * An in-app browser screen that reads a title, URL and optional request headers from the launching
 * intent's extras and shows the page in a WebView. The intent's title, url, headers and base
 * values are read in initView. When the URL does not start with http, it is handed to another app
 * through openExternalUrl, and the screen closes if it was the first URL. The JavaScript bridge
 * named "android" is added only for URLs under the server_url string resource. It is removed when
 * navigation leaves that prefix. The lifecycle overrides pause, resume and finally detach and
 * destroy the WebView.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ActivityWebViewBinding;
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403;

import java.util.HashMap;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import common.app.core.module.feature.util.AndroidJsInterface;
import app.comic.base.mvvm.common.util.StringUtils;

public final class WebViewActivityOEMMCLEWFN20240403 extends BaseActivityOEMMCLEWFN20240403 {
    public static final int INDEX;
    /**
     * Set from the extras' title value and shown in the title bar; it may stay null.
     */
    public String title;
    /**
     * Optional extra headers sent only with the first page load, read from the serializable
     * "headers" extra.
     */
    public HashMap<String, String> headers;
    /**
     * Starts empty and is replaced by the "url" extra whenever extras exist.
     */
    public String url = "";

    static {
        INDEX = 0;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Removes the WebView from its parent before destroying it, after the base class has run its
     * own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ActivityWebViewBinding) getBinding()).rootView.removeView(((ActivityWebViewBinding) getBinding()).wv);
        ((ActivityWebViewBinding) getBinding()).wv.destroy();
    }

    /**
     * Forwards the pause to the WebView so page work stops while the screen is hidden. onResume
     * undoes it.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((ActivityWebViewBinding) getBinding()).wv.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ActivityWebViewBinding) getBinding()).wv.onResume();
    }

    @Override
    public void initData() {
        ((ActivityWebViewBinding) getBinding()).ivBack.setOnClickListener(this);
    }

    /**
     * Runs the setup steps in order: pad the title bar, read the extras, configure the WebView,
     * then choose how to open the URL. If there are no extras, nothing is loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        View view = ((ActivityWebViewBinding) getBinding()).fl;
        Intrinsics.checkNotNullExpressionValue(view, "binding.fl");
        Intrinsics.checkNotNullParameter(this, "context");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(this, "context");
        // pad the title bar by the status bar height
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // With no status bar dimension the identifier is 0, so a top padding of -1 is passed
        // instead of a real height.
        view.setPadding(0, identifier > 0 ? getResources().getDimensionPixelSize(identifier) : -1, 0, 0);
        setImmersive(true);
        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String base = extras.getString("base");
            String titleExtra = extras.getString("title");
            // With a "base" extra, a present title goes through StringUtils.orDefault with "" and
            // a missing one gives null. Without "base", the raw title extra is used.
            title = base != null ? titleExtra != null ? StringUtils.orDefault(titleExtra, "") : null : extras.getString("title");
            // String.valueOf turns a missing url extra into the text "null". That text has no http
            // prefix, so it takes the external-link branch below.
            url = String.valueOf(extras.getString("url"));
            headers = (HashMap) extras.getSerializable("headers");
            TextView view1 = ((ActivityWebViewBinding) getBinding()).tvTitle;
            Intrinsics.checkNotNullExpressionValue(view1, "binding.tvTitle");
            view1.setText(title);
            WebView view2 = ((ActivityWebViewBinding) getBinding()).wv;
            Intrinsics.checkNotNullExpressionValue(view2, "binding.wv");
            // DOM storage and JavaScript are both enabled for every page, whatever its origin.
            WebSettings settings = view2.getSettings();
            Intrinsics.checkNotNullExpressionValue(settings, "binding.wv.settings");
            settings.setDomStorageEnabled(true);
            WebView view3 = ((ActivityWebViewBinding) getBinding()).wv;
            Intrinsics.checkNotNullExpressionValue(view3, "binding.wv");
            WebSettings settings1 = view3.getSettings();
            Intrinsics.checkNotNullExpressionValue(settings1, "binding.wv.settings");
            settings1.setJavaScriptEnabled(true);
            // Only the app's own pages get the "android" bridge; a link to another site drops it.
            if (url.startsWith(getString(R.string.server_url))) {
                ((ActivityWebViewBinding) getBinding()).wv.addJavascriptInterface(new AndroidJsInterface(), "android");
            }
            WebView view4 = ((ActivityWebViewBinding) getBinding()).wv;
            Intrinsics.checkNotNullExpressionValue(view4, "binding.wv");
            // This client keeps two rules for later navigations: non-web links go to other apps,
            // and the bridge is dropped once the page leaves the server prefix.
            view4.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    Intrinsics.checkNotNullParameter(handler, "handler");
                    Intrinsics.checkNotNullParameter(error, "error");
                    // the default implementation cancels the load
                    super.onReceivedSslError(view, handler, error);
                }

                // Returning true means the activity handled the link itself. Returning false lets
                // the WebView load it in place.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    Intrinsics.checkNotNullParameter(url, "url");
                    boolean handled = false;
                    // non-http links are handed to other apps
                    if (!StringsKt.startsWith(url, "http", false) && !StringsKt.startsWith(url, "https", false)) {
                        WebViewActivityOEMMCLEWFN20240403 activity = WebViewActivityOEMMCLEWFN20240403.this;
                        activity.openExternalUrl(url);
                        handled = true;
                    } else if (!url.startsWith(getString(R.string.server_url))) {
                        // The bridge is removed before an off-server page loads, and nothing here
                        // adds it back on returning to the server.
                        view.removeJavascriptInterface("android");
                    }
                    return handled;
                }
            });
            WebView view5 = ((ActivityWebViewBinding) getBinding()).wv;
            Intrinsics.checkNotNullExpressionValue(view5, "binding.wv");
            view5.setWebChromeClient(new WebViewActivityOEMMCLEWFN20240403$2());
            // Any URL starting with "https" also starts with "http", so the http test alone
            // decides this branch. A non-web first URL is passed outward and the screen closes.
            if (!StringsKt.startsWith(url, "http", false) && !StringsKt.startsWith(url, "https", false)) {
                openExternalUrl(url);
                finish();
            } else if (headers == null) {
                ((ActivityWebViewBinding) getBinding()).wv.loadUrl(url);
            } else {
                // Headers go only on this first request; later navigations inside the page do not
                // carry them.
                WebView view6 = ((ActivityWebViewBinding) getBinding()).wv;
                String urlStr = url;
                HashMap<String, String> map = headers;
                Intrinsics.checkNotNull(map);
                view6.loadUrl(urlStr, map);
            }
        }
    }

    /**
     * Inflates the layout and binds the four required views in order, throwing if one is missing.
     */
    @Override
    public ViewBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_web_view, null, false);
        // missingId tracks which lookup is in progress, so the exception below names the first
        // absent view.
        int missingId = R.id.fl;
        FrameLayout fl = (FrameLayout) view.findViewById(R.id.fl);
        if (fl != null) {
            missingId = R.id.iv_back;
            ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
            if (ivBack != null) {
                LinearLayout root = (LinearLayout) view;
                missingId = R.id.tv_title;
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                if (tvTitle != null) {
                    missingId = R.id.wv;
                    WebView wv = (WebView) view.findViewById(R.id.wv);
                    if (wv != null) {
                        // The root LinearLayout fills two constructor slots, one as the binding
                        // root and one as a named child.
                        ActivityWebViewBinding binding = new ActivityWebViewBinding(root, fl, ivBack, root, tvTitle, wv);
                        Intrinsics.checkNotNullExpressionValue(binding, "ActivityWebViewBinding.inflate(layoutInflater)");
                        return binding;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns true only when a non-web URL parses as an intent URI and at least one installed
     * activity can take it. Empty input, http links, parse failures and unmatched intents all
     * return false.
     */
    public final boolean openExternalUrl(String url) {
        boolean exist;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            if (!StringsKt.startsWith(url, "http", false) && !StringsKt.startsWith(url, "https", false)) {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                Intrinsics.checkNotNullExpressionValue(intent, "intent");
                // A new task is needed because the target belongs to another app, and single-top
                // avoids stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addCategory("android.intent.category.BROWSABLE");
                // Requiring BROWSABLE and clearing any component from the URI limits the launch to
                // activities that accept browser links.
                intent.setComponent(null);
                // Checking for a matching activity first means startActivity is never called with
                // an intent nothing can handle.
                exist = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
                if (exist) {
                    startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
        }
        // Parse errors from Intent.parseUri and any other exception are swallowed above and end
        // here as false.
        return false;
    }
}
