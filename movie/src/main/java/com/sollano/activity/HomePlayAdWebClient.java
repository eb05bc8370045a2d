/*
 * Keeps links clicked inside the home-play ad page loading within that same WebView.
 */
package com.sollano.activity;

import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class HomePlayAdWebClient extends WebViewClient {
    HomePlayAdWebClient() {}

    /**
     * Loads the requested URL here and returns true so the system does not open it elsewhere.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webRequest) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webView.loadUrl(webRequest.getUrl().toString());
        } else {
            webView.loadUrl(String.valueOf(webRequest));
        }
        return true;
    }
}
