/*
 * Shows a full-screen web ad whose URL is fetched from the server. onCreate configures the
 * WebView, installs FullScreenAdWebClient and passes the intent's "adId" extra to loadAd. An id of
 * 0 or less, including a missing extra, fetches nothing. The request runs on the io scheduler, and
 * its result is delivered on a new thread and posted to the main looper before loadAdUrl touches
 * the WebView. Both the back key and the up button open MainActivity and finish this screen.
 */
package com.sollano.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sollano.Data;
import com.sollano.R;
import com.sollano.dto.AdUrl;
import com.sollano.utils.api.ServiceFactory;

import rx.Subscriber;
import rx.Subscription;

import java.util.HashMap;

public final class AdFullScreenActivity extends AppCompatActivity {

    private HashMap viewCache;
    /**
     * Held so onDestroy can cancel the ad request.
     */
    private Subscription adSubscription;

    private final void loadAdUrl(String url) {
        // An empty URL is skipped, leaving the WebView as it is.
        if (!"".equals(url)) {
            ((WebView) getViewById(R.id.ad_full_screen)).loadUrl(url);
        }
    }

    @SuppressLint("MissingPermission")
    private final void loadAd(int adId) {
        if (adId > 0) {
            // The stored imei and the domain string configure the service that the ad request goes
            // through.
            String imei = Data.Companion.getInstance().getImei();
            ServiceFactory factory = new ServiceFactory(this);
            String domain = getString(R.string.domain);
            adSubscription = factory.createService(domain, imei).getAdUrl(adId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.newThread()).subscribe(new Subscriber<AdUrl>() {
                @Override
                public void onCompleted() {

                }

                // Failures are ignored, so the WebView stays without an ad page.
                @Override
                public void onError(Throwable e) {

                }

                public void onNext(final AdUrl adUrl) {
                    if (adUrl != null) {
                        // observeOn delivers onNext on a new background thread, and WebView calls
                        // belong on the main thread, so the load is posted there.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public final void run() {
                                loadAdUrl(adUrl.getAdUrl());
                            }
                        });
                    }
                }

            });
        }
    }

    /**
     * Opens MainActivity explicitly rather than returning to the screen below, then finishes this
     * one.
     */
    private final void returnToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View findViewById = (View) this.viewCache.get(Integer.valueOf(id));
        if (findViewById == null) {
            findViewById = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
        }
        return findViewById;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_full_screen);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        WebView ad_full_screen = (WebView) getViewById(R.id.ad_full_screen);
        WebSettings webSettings = ad_full_screen.getSettings();
        // Wide viewport and overview mode fit the page to the screen width; setMixedContentMode
        // exists only from API 21, hence the version check.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        WebView ad_full_screen2 = (WebView) getViewById(R.id.ad_full_screen);
        // Links the ad page follows then load inside this same WebView.
        ad_full_screen2.setWebViewClient(new FullScreenAdWebClient());
        loadAd(getIntent().getIntExtra("adId", 0));
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late response from reaching onNext before the WebView is
        // destroyed.
        if (adSubscription != null) adSubscription.unsubscribe();
        ((WebView) getViewById(R.id.ad_full_screen)).destroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMain();
            // super.onKeyDown is skipped, so its default back handling does not run; returnToMain
            // has already finished the activity.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            returnToMain();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
        ((WebView) getViewById(R.id.ad_full_screen)).onPause();
        ((WebView) getViewById(R.id.ad_full_screen)).pauseTimers();
    }

    protected void onResume() {
        super.onResume();
        ((WebView) getViewById(R.id.ad_full_screen)).onResume();
        ((WebView) getViewById(R.id.ad_full_screen)).resumeTimers();
    }
}
