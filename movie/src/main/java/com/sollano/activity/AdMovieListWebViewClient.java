/*
 * Keeps every followed link inside the same WebView: shouldOverrideUrlLoading loads the requested
 * address itself and returns true, so the system does not hand it elsewhere.
 */
package com.sollano.activity;

import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class AdMovieListWebViewClient extends WebViewClient {
  AdMovieListWebViewClient() {
  }

  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    boolean handled;
    // From API 21 the address is taken from request.getUrl().
    if (Build.VERSION.SDK_INT >= 21) {
      view.loadUrl(request.getUrl().toString());
    } else {
      view.loadUrl(String.valueOf(request));
    }
    handled = true;
    return handled;
  }
}
