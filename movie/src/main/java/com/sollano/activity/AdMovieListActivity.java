/*
 * Shows a web page in one WebView, whose address comes from a remote service looked up by the
 * integer "adId" extra of the launching Intent. onCreate sets up the WebView and its client, then
 * calls fetchAdUrl. fetchAdUrl runs the request on RxJava's io scheduler, receives the result on a
 * new thread and posts it to the main looper, where openUrlIn and loadAdUrl load the page. The
 * Subscription is kept so that onDestroy can cancel the request before the WebView is destroyed.
 * onPause and onResume pause and resume the WebView together with its timers.
 */
package com.sollano.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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

import kotlin.jvm.internal.Intrinsics;

public final class AdMovieListActivity extends AppCompatActivity {
  /**
   * Map from view id to the View found for it, created on first use by _$_findCachedViewById.
   */
  private HashMap _$_findViewCache;
  /**
   * Set only when fetchAdUrl actually starts a request, so it stays null for an id of zero or
   * less, hence the null check in onDestroy.
   */
  private Subscription adSubscription;

  /**
   * Static entry point that lets the anonymous Runnable in fetchAdUrl reach the private loadAdUrl.
   */
  public static final void openUrlIn(AdMovieListActivity activity, String url) {
    activity.loadAdUrl(url);
  }

  private final void loadAdUrl(String url) {
    // An empty address is skipped, so the WebView keeps whatever it already shows.
    if (!Intrinsics.areEqual(url, "")) {
      ((WebView)_$_findCachedViewById(R.id.ad_movie_list_screen)).loadUrl(url);
    }
  }

  private final void fetchAdUrl(final int adId) {
    // getIntExtra defaults to 0, so a missing extra, 0 or a negative id starts no request and
    // nothing is ever loaded.
    if (adId > 0) {
      String imei = Data.Companion.getInstance().getImei();
      String domain = getString(R.string.domain);
      // A service is built for each call from the domain string resource and the getImei value;
      // the work subscribes on Schedulers.io() and results arrive on a fresh
      // Schedulers.newThread() thread, not the UI thread.
      adSubscription = new ServiceFactory(this).createService(domain, imei).getAdUrl(adId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.newThread()).subscribe(new Subscriber() {
        public void onCompleted() {
        }

        // A failed request loads nothing and reports nothing.
        public void onError(Throwable e) {
        }

        public void handleAdUrl(final AdUrl adUrl) {
          if (adUrl != null) {
            // The callback runs on the newThread scheduler, but WebView methods must be called on
            // the main thread, so the load is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
              public final void run() {
                AdMovieListActivity.openUrlIn(AdMovieListActivity.this, adUrl.getAdUrl());
              }
            });
          }
        }

        public void onNext(Object value) {
          // Each emitted value is cast to AdUrl, and a null value is dropped by handleAdUrl.
          handleAdUrl((AdUrl)value);
        }
      });
    }
  }

  // Looks views up by id once and keeps them in a cache.
  public View _$_findCachedViewById(int id) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }
    View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
    // On a miss the view is looked up and stored even if null; a stored null reads back as a miss,
    // so such ids are looked up again every time.
    if (view == null) {
      view = findViewById(id);
      this._$_findViewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }

  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_ad_movie_list);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    // JavaScript is enabled, and wide viewport with overview mode fits the page to the screen
    // width; setMixedContentMode exists only from API 21, hence the version check.
    WebView webView2 = (WebView)_$_findCachedViewById(R.id.ad_movie_list_screen);
    WebSettings webSettings2 = webView2.getSettings();
    webSettings2.setJavaScriptEnabled(true);
    webSettings2.setUseWideViewPort(true);
    webSettings2.setLoadWithOverviewMode(true);
    if (Build.VERSION.SDK_INT >= 21) {
      webSettings2.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    WebView webView = (WebView)_$_findCachedViewById(R.id.ad_movie_list_screen);
    // The client keeps followed links inside this WebView; it is set before fetchAdUrl so the
    // first load already goes through it.
    webView.setWebViewClient(new AdMovieListWebViewClient());
    fetchAdUrl(getIntent().getIntExtra("adId", 0));
  }

  protected void onDestroy() {
    super.onDestroy();
    // Unsubscribing stops any later result from reaching the subscriber once the WebView is
    // destroyed.
    if (adSubscription != null) adSubscription.unsubscribe();
    ((WebView)_$_findCachedViewById(R.id.ad_movie_list_screen)).destroy();
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    // The Up arrow enabled in onCreate behaves like Back.
    if (item.getItemId() == android.R.id.home) {
      super.onBackPressed();
      handled = true;
    } else {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  /**
   * pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the process, not
   * only this one.
   */
  protected void onPause() {
    super.onPause();
    ((WebView)_$_findCachedViewById(R.id.ad_movie_list_screen)).onPause();
    ((WebView)_$_findCachedViewById(R.id.ad_movie_list_screen)).pauseTimers();
  }

  /**
   * Mirrors onPause, so timers paused there run again when the screen returns.
   */
  protected void onResume() {
    super.onResume();
    ((WebView)_$_findCachedViewById(R.id.ad_movie_list_screen)).onResume();
    ((WebView)_$_findCachedViewById(R.id.ad_movie_list_screen)).resumeTimers();
  }
}
