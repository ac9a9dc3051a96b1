/*
 * A web chrome client for the in-app browser. It rejects null arguments to JavaScript alerts and
 * otherwise keeps the platform's default alert handling.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewActivityOEMMCLEWFN20240403$2 extends WebChromeClient {
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(result, "result");
        return super.onJsAlert(view, url, message, result);
    }
}
