/*
 * Shows a page in an embedded WebView. initView reads the title, url and optional headers from the
 * intent extras. An http(s) url loads in place, with headers when given. Any other url goes to
 * openExternal and the activity closes. The "android" bridge is added only when the url starts
 * with the server_url string, and the WebViewClient removes it on navigation elsewhere. The
 * lifecycle overrides forward pause and resume to the WebView and tear it down on destroy.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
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
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import common.app.core.module.feature.util.AndroidJsInterface;
import app.comic.base.mvvm.common.util.StringUtils;

public final class WebViewActivityJNBNBUVJHSK20240330 extends BaseActivityOEMMCLEWFN20240403 {
    public static final int DEFAULT_INDEX;
    public String title;
    /**
     * Starts as "" so it is never null before initView. Afterwards it holds String.valueOf of the
     * extra, which is "null" when the extra is absent.
     */
    public String url = "";
    /**
     * Stays null when the "headers" extra is missing; the load step then calls loadUrl without
     * headers.
     */
    public HashMap<String, String> headers;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // After the base cleanup, the WebView is detached from its parent ll before destroy(), so
        // the destroyed view no longer sits in the layout.
        super.onDestroy();
        ((ActivityWebViewBinding) getBinding()).ll.removeView(((ActivityWebViewBinding) getBinding()).wv);
        ((ActivityWebViewBinding) getBinding()).wv.destroy();
    }

    /**
     * Forwards the activity's pause and resume to the WebView, so the page's processing stops and
     * restarts with the screen.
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

    /**
     * Builds the binding by hand, looking up fl, iv_back, tv_title and wv in that order. viewId
     * always holds the id being looked up, so the exception names the first missing view. For
     * example, a layout without tv_title throws with the tv_title resource name. The root
     * LinearLayout is passed twice because it also serves as the ll field.
     */
    @Override
    public ViewBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_web_view, null, false);
        int viewId = R.id.fl;
        FrameLayout fl = (FrameLayout) view.findViewById(R.id.fl);
        if (fl != null) {
            viewId = R.id.iv_back;
            ImageView backButton = (ImageView) view.findViewById(R.id.iv_back);
            if (backButton != null) {
                LinearLayout root = (LinearLayout) view;
                viewId = R.id.tv_title;
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                if (tvTitle != null) {
                    viewId = R.id.wv;
                    WebView wv = (WebView) view.findViewById(R.id.wv);
                    if (wv != null) {
                        ActivityWebViewBinding binding = new ActivityWebViewBinding(root, fl, backButton, root, tvTitle, wv);
                        Intrinsics.checkNotNullExpressionValue(binding, "ActivityWebViewBinding.inflate(layoutInflater)");
                        return binding;
                    }
                }
            }
        }

        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        View flContainer = ((ActivityWebViewBinding) getBinding()).fl;
        Intrinsics.checkNotNullExpressionValue(flContainer, "binding.fl");

        Intrinsics.checkNotNullParameter(this, "context");
        Intrinsics.checkNotNullParameter(flContainer, "view");

        Intrinsics.checkNotNullParameter(this, "context");
        // Push the content below the status bar
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the system status_bar_height dimension is not found, the identifier is 0 and the top
        // padding is set to -1.
        int padding = -1;
        if (identifier > 0) {
            padding = getResources().getDimensionPixelSize(identifier);
        }
        flContainer.setPadding(0, padding, 0, 0);

        setImmersive(true);

        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        Bundle extras = intent.getExtras();

        // With no extras at all, every setup step below is skipped: title stays null, url stays ""
        // and nothing is loaded.
        if (extras != null) {
            String base = extras.getString("base");
            String titleText = extras.getString("title");
            // When a "base" extra exists, the title is StringUtils.convert of the "title" extra,
            // or null if there is no title. Otherwise the raw "title" extra is used.
            title = base != null ? titleText != null ? StringUtils.convert(titleText, "") : null : extras.getString("title");
            // A missing "url" extra becomes the string "null". That fails the http check below, so
            // it is sent to openExternal and the activity finishes.
            url = String.valueOf(extras.getString("url"));
            headers = (HashMap)extras.getSerializable("headers");

            TextView tvTitle = ((ActivityWebViewBinding) getBinding()).tvTitle;
            Intrinsics.checkNotNullExpressionValue(tvTitle, "binding.tvTitle");
            tvTitle.setText(title);

            WebView webView = ((ActivityWebViewBinding) getBinding()).wv;
            Intrinsics.checkNotNullExpressionValue(webView, "binding.wv");
            WebSettings webSettings = webView.getSettings();
            Intrinsics.checkNotNullExpressionValue(webSettings, "binding.wv.settings");
            // DOM storage and JavaScript are switched on before any load, so the first page
            // already runs with them.
            webSettings.setDomStorageEnabled(true);

            WebView webViewJs = ((ActivityWebViewBinding) getBinding()).wv;
            Intrinsics.checkNotNullExpressionValue(webViewJs, "binding.wv");
            WebSettings jsSettings = webViewJs.getSettings();
            Intrinsics.checkNotNullExpressionValue(jsSettings, "binding.wv.settings");
            jsSettings.setJavaScriptEnabled(true);

            // Only the app's own pages get the "android" bridge; a link to another site drops it.
            if (url.startsWith(getString(R.string.server_url))) {
                ((ActivityWebViewBinding) getBinding()).wv
                        .addJavascriptInterface(new AndroidJsInterface(), "android");
            }

            WebView clientWebView = ((ActivityWebViewBinding) getBinding()).wv;
            Intrinsics.checkNotNullExpressionValue(clientWebView, "binding.wv");
            // Routes every navigation inside the WebView through the rules below; SSL errors are
            // left to the default WebViewClient handling.
            clientWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    Intrinsics.checkNotNullParameter(handler, "handler");
                    Intrinsics.checkNotNullParameter(error, "error");
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    Intrinsics.checkNotNullParameter(url, "url");

                    // Links without an http prefix are handed to openExternal. Returning true
                    // stops the WebView from loading them, even when openExternal finds no app and
                    // the link is dropped.
                    if (!StringsKt.startsWith(url, "http", false) &&
                            !StringsKt.startsWith(url, "https", false)) {
                        openExternal(url);
                        return true;
                    }
                    // Leaving the server_url prefix removes the bridge. Nothing in this class adds
                    // it back when the user returns to a server page.
                    if (!url.startsWith(getString(R.string.server_url))) {
                        view.removeJavascriptInterface("android");
                    }

                    // False lets the WebView load the http(s) url itself.
                    return false;
                }
            });

            WebView chromeWebView = ((ActivityWebViewBinding) getBinding()).wv;
            Intrinsics.checkNotNullExpressionValue(chromeWebView, "binding.wv");
            // JavaScript alerts fall through to the default WebChromeClient behaviour.
            chromeWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    Intrinsics.checkNotNullParameter(url, "url");
                    Intrinsics.checkNotNullParameter(message, "message");
                    Intrinsics.checkNotNullParameter(result, "result");

                    return super.onJsAlert(view, url, message, result);
                }
            });

            // Only http(s) urls load in the WebView. Headers, when present, go with the first
            // request through the two-argument loadUrl.
            if (StringsKt.startsWith(url, "http", false) ||
                    StringsKt.startsWith(url, "https", false)) {
                if (headers == null) {
                    ((ActivityWebViewBinding) getBinding()).wv.loadUrl(url);
                } else {
                    WebView loadWebView = ((ActivityWebViewBinding) getBinding()).wv;
                    String loadUrl = url;
                    HashMap<String, String> headerMap = headers;
                    Intrinsics.checkNotNull(headerMap);
                    loadWebView.loadUrl(loadUrl, headerMap);
                }
            } else {
                // The activity closes whether or not openExternal found an app, so a non-web link
                // never leaves an empty page open.
                openExternal(url);
                finish();
            }
        }
    }

    /**
     * Wiring the back button here routes its clicks to onClick, which finishes the activity.
     */
    @Override
    public void initData() {
        ((ActivityWebViewBinding) getBinding()).ivBack.setOnClickListener(this);
    }

    // Hands a non-http link over to an installed app that can open it
    public final boolean openExternal(String link) {
        // Empty or null links and http(s) links return false, since the WebView handles the latter
        // itself.
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        try {
            if (StringsKt.startsWith(link, "http", false) ||
                    StringsKt.startsWith(link, "https", false)) {
                return false;
            }
            // URI_INTENT_SCHEME parses the link as an intent URI; a malformed link throws and is
            // caught below, returning false.
            Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
            Intrinsics.checkNotNullExpressionValue(intent, "intent");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addCategory("android.intent.category.BROWSABLE");
            // Clearing component and selector leaves only implicit resolution, and the BROWSABLE
            // category limits matches to activities that accept links.
            intent.setComponent(null);
            intent.setSelector(null);
            // The intent is started only when at least one activity matches by default, so a link
            // no installed app can handle returns false instead of failing to start.
            List resolves = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolves.size() > 0) {
                startActivity(intent);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
