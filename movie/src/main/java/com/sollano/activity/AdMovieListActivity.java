package com.sollano.activity;

import android.content.Context;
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
import android.webkit.WebViewClient;

import com.sollano.Data;
import com.sollano.R;
import com.sollano.dto.AdUrl;
import com.sollano.utils.api.ServiceFactory;

import rx.Subscriber;
import rx.Subscription;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AdMovieListActivity extends AppCompatActivity {
  private HashMap _$_findViewCache;
  private Subscription adSubscription;

  /**
   * Only forwards to loadAdUrl. The main-thread callback in fetchAdUrl calls it.
   */
  public static final void openUrlIn(AdMovieListActivity activity, String url) {
    activity.loadAdUrl(url);
  }

  /**
   * Only the exact empty string is skipped. A null URL is not filtered here and still reaches
   * loadUrl.
   */
  private final void loadAdUrl(String property) {
    String str = property;
    if (!Intrinsics.areEqual(str, "")) {
      ((WebView)_$_findCachedViewById(R.id.ad_movie_list_screen)).loadUrl(property);
    }
  }

  /**
   * Ids of zero or below send no request, so a missing "adId" extra (default 0) leaves the page
   * blank.
   */
  private final void fetchAdUrl(final int property) {
    int i = property;
    if (i > 0) {
      String str = Data.Companion.getInstance().getImei();
      String str3 = getString(R.string.domain);
      // onError and onCompleted do nothing, so a failed request also leaves the page blank.
      adSubscription = new ServiceFactory((Context)this).createService(str3, str).getAdUrl(i).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.newThread()).subscribe((Subscriber)new Subscriber() {
        public void onCompleted() {
        }

        public void onError(Throwable e) {
        }

        public void handleAdUrl(final AdUrl b) {
          if (b != null) {
            // WebView calls must run on the UI thread, so the load is posted to the main looper.
            new Handler(Looper.getMainLooper()).post((Runnable)new Runnable() {
              public final void run() {
                AdUrl adUrl = b;
                AdMovieListActivity.openUrlIn(AdMovieListActivity.this, adUrl.getAdUrl());
              }
            });
          }
        }

        public void onNext(Object value) {
          handleAdUrl((AdUrl)value);
        }
      });
    }
  }

  // Looks views up by id once and keeps them in a cache.
  public View _$_findCachedViewById(int property) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }
    View view = (View)this._$_findViewCache.get(Integer.valueOf(property));
    // A null lookup result is stored but still counts as a miss, so it is looked up again next
    // call.
    if ((View)view == null) {
      view = (View)findViewById(property);
      this._$_findViewCache.put(Integer.valueOf(property), view);
    }
    return (View)view;
  }

  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_ad_movie_list);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    WebView webView2 = (WebView)_$_findCachedViewById(R.id.ad_movie_list_screen);
    WebSettings webSettings2 = webView2.getSettings();
    webSettings2.setJavaScriptEnabled(true);
    webSettings2.setUseWideViewPort(true);
    webSettings2.setLoadWithOverviewMode(true);
    // setMixedContentMode exists only from API 21.
    if (Build.VERSION.SDK_INT >= 21) {
      webSettings2.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    WebView webView = (WebView)_$_findCachedViewById(R.id.ad_movie_list_screen);
    webView.setWebViewClient((WebViewClient)new AdMovieListWebViewClient());
    // Runs last so the settings and client are in place before any URL loads.
    fetchAdUrl(getIntent().getIntExtra("adId", 0));
  }

  protected void onDestroy() {
    super.onDestroy();
    if (adSubscription != null) adSubscription.unsubscribe();
    ((WebView)_$_findCachedViewById(R.id.ad_movie_list_screen)).destroy();
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    if (item.getItemId() == 16908332) {
      super.onBackPressed();
      handled = true;
    } else {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  protected void onPause() {
    // pauseTimers is process-wide and affects every WebView. onResume undoes it.
    super.onPause();
    ((WebView)_$_findCachedViewById(R.id.ad_movie_list_screen)).onPause();
    ((WebView)_$_findCachedViewById(R.id.ad_movie_list_screen)).pauseTimers();
  }

  protected void onResume() {
    super.onResume();
    ((WebView)_$_findCachedViewById(R.id.ad_movie_list_screen)).onResume();
    ((WebView)_$_findCachedViewById(R.id.ad_movie_list_screen)).resumeTimers();
  }
}
