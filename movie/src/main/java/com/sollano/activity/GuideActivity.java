/*
 * Shows a launch ad before the main screen. onCreate reads the cached app version to get the
 * countdown length, then loadCategories rebuilds the shared category-to-ads map in Data from
 * cached JSON. showAd picks one ad for the tab-four category, rotating by a per-day show counter
 * kept in FileCache, and loads its image with Glide. A CountdownThread starts only after the image
 * is ready. The countdown ending, the skip button, a failed image load, an empty ad map or an ad
 * click all leave through goToMain, whose navigated flag makes the first of these win. Depending
 * on its adOpen value, a click can instead open AdFullScreenActivity, open a browser URL or start
 * DownloadApkService.
 */
package com.sollano.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Priority;
import com.google.gson.Gson;
import com.sollano.Data;
import com.sollano.MenuConfig;
import com.sollano.R;
import com.sollano.dto.AdDto;
import com.sollano.dto.AdUrl;
import com.sollano.dto.MovieCategory;
import com.sollano.dto.VersionDto;
import com.sollano.service.DownloadApkService;
import com.sollano.utils.FileCache;
import com.sollano.utils.api.ServiceFactory;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public final class GuideActivity extends AppCompatActivity {
    /**
     * Ad chosen by showAd. It is read by the image click listener and stays null if showAd never
     * picks one, for example when there are no ads.
     */
    private AdDto currentAd;
    /**
     * Set once this screen is leaving. It is volatile because it is read and written from the UI
     * thread, Glide callbacks and the countdown thread.
     */
    private volatile boolean navigated;
    /**
     * Lazily created id-to-View map that backs findCachedView.
     */
    private HashMap viewCache;
    private Gson gson;
    /**
     * Countdown length in seconds. It defaults to 3 and onCreate overrides it with the cached
     * version's adtime when that parses.
     */
    private int adTime = 3;

    /**
     * Several sources can call this close together: the countdown thread, the Glide failure
     * callback, the skip button and the click handler. The synchronized flag check lets only the
     * first start MainActivity and finish. If the back key or the adOpen == 1 path has already set
     * navigated, this does nothing.
     */
    private final synchronized void goToMain() {
        if (!this.navigated) {
            this.navigated = true;
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            this.startActivity(intent);
            this.finish();
        }
    }

    /**
     * Restores the category data from the cache and then either shows an ad or goes straight to
     * main. Each cache read has its own try block, so a bad timestamp does not undo a successfully
     * parsed category.
     */
    private final void loadCategories() {
        try {
            String cachedCategory = (new FileCache(this)).readCache("movieCategory");
            // An empty cached string is treated as no cached categories, so the map is not
            // rebuilt.
            if (!"".equals(cachedCategory)) {
                Gson parser = new Gson();
                MovieCategory category = parser.fromJson(cachedCategory, MovieCategory.class);
                if (category != null) {
                    Data.Companion.getInstance().setMovieCategory(category);
                    // Group the ads by their category id
                    HashMap adsByCategory = new HashMap();
                    AdDto[] adDtoList = category.getAdDtoList();
                    int count = adDtoList.length;

                    for(int index = 0; index < count; ++index) {
                        AdDto adDto = adDtoList[index];
                        // For example, ads with category ids 5, 5 and 7 end up as {5: [a, b], 7:
                        // [c]}. Each list is created with its first ad, so no list in this
                        // grouping is empty.
                        ArrayList ads = (ArrayList)adsByCategory.get(adDto.getCategoryId());
                        if (ads == null) {
                            ads = new ArrayList();
                            ads.add(adDto);
                            adsByCategory.put(adDto.getCategoryId(), ads);
                        } else {
                            ads.add(adDto);
                        }
                    }

                    // Clear then putAll replaces the shared map's contents instead of merging, so
                    // categories missing from the new data disappear.
                    Data.Companion.getInstance().getAdMap().clear();
                    Data.Companion.getInstance().getAdMap().putAll(adsByCategory);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            String cachedTime = (new FileCache(this)).readCache("movieCategoryTime");
            if (!"".equals(cachedTime)) {
                Data.Companion.getInstance().setLastUpdate(Long.parseLong(cachedTime));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // With no grouped ads at all there is nothing to show, so the splash is skipped.
        if (Data.Companion.getInstance().getAdMap().size() <= 0) {
            this.goToMain();
        } else {
            try {
                this.showAd();
            } catch (Exception exception) {
                exception.printStackTrace();
                (new FileCache(this)).writeCache("", "movieCategory");
                Data.Companion.getInstance().setMovieCategory(null);
                Data.Companion.getInstance().setSubCategory(null);
                Data.Companion.getInstance().getAdMap().clear();
                Data.Companion.getInstance().getAdSubMap().clear();
                this.goToMain();
            }
        }

    }

    @SuppressLint({"CheckResult"})
    private final void showAd() {
        if (Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabFour()) == null) {
            this.goToMain();
        } else {
            LinearLayout skipLayout = (LinearLayout)this.findCachedView(R.id.id_Skip);
            skipLayout.setVisibility(View.VISIBLE);
            TextView tipsView = (TextView)this.findCachedView(R.id.id_task_ad_tips);
            tipsView.setText(this.getString(R.string.ad_tips));
            ArrayList ads = Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabFour());
            int shownCount = 0;

            // Count the ad impressions of the current day to rotate through the ads
            try {
                String lastShowTime = (new FileCache(this)).readCache("lastAdShowTime");
                long now = System.currentTimeMillis();
                // When no previous show time is stored, this is the first show ever, so the time
                // is recorded and the counter starts at 0.
                if (!"".equals(lastShowTime)) {
                    Calendar lastShown = Calendar.getInstance();
                    lastShown.setTimeInMillis(Long.parseLong(lastShowTime));
                    Calendar today = Calendar.getInstance();
                    // lastAdShowTime is rewritten only when the day changes, so it keeps the first
                    // show of each day. On the same day the stored counter is incremented and
                    // saved. For example, a stored "2" gives shownCount 3.
                    if (!org.apache.commons.lang3.time.DateUtils.isSameDay(lastShown, today)) {
                        (new FileCache(this)).writeCache(String.valueOf(today.getTimeInMillis()), "lastAdShowTime");
                        (new FileCache(this)).writeCache("0", "currentAdShowTimes");
                        shownCount = 0;
                    } else {
                        shownCount = Integer.parseInt((new FileCache(this)).readCache("currentAdShowTimes")) + 1;
                        (new FileCache(this)).writeCache(String.valueOf(shownCount), "currentAdShowTimes");
                    }
                } else {
                    (new FileCache(this)).writeCache(String.valueOf(now), "lastAdShowTime");
                    (new FileCache(this)).writeCache("0", "currentAdShowTimes");
                    shownCount = 0;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // Rotates through the list. With 2 ads and shownCount 3, index 3 % 2 = 1 picks the
            // second ad. An empty list would make the modulo throw, and loadCategories' catch
            // would handle it.
            this.currentAd = (AdDto)ads.get(shownCount % ads.size());
            final String picUrl;
            AdDto ad = this.currentAd;

            // Absolute http and https URLs are used as they are. Any other value is treated as a
            // path on the app's domain string. For example, "img/a.jpg" becomes domain +
            // "/img/a.jpg".
            if (ad.getPicUrl().startsWith("http://")) {
                ad = this.currentAd;
                picUrl = ad.getPicUrl();
            } else {
                ad = this.currentAd;
                if (ad.getPicUrl().startsWith("https://")) {
                    ad = this.currentAd;
                    picUrl = ad.getPicUrl();
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(this.getString(R.string.domain));
                    builder.append("/");
                    ad = this.currentAd;
                    builder.append(ad.getPicUrl());
                    picUrl = builder.toString();
                }
            }

            this.runOnUiThread((Runnable)(new Runnable() {
                @Override
                public final void run() {
                    // Center-cropped, high-priority request using Glide's automatic disk cache
                    // choice.
                    com.bumptech.glide.request.RequestOptions options = (new com.bumptech.glide.request.RequestOptions()).centerCrop().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

                    try {
                        com.bumptech.glide.Glide.with(GuideActivity.this).load(new GlideUrl(picUrl)).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                                GuideActivity.this.goToMain();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                // The countdown starts only once the image is ready, so the timer
                                // runs while the ad is visible. Returning false lets Glide still
                                // set the drawable into the ImageView.
                                TextView timeView = (TextView)GuideActivity.this.findCachedView(R.id.id_task_ad_time);
                                int seconds = GuideActivity.this.adTime;
                                GuideActivity.this.new CountdownThread(timeView, seconds).start();
                                return false;
                            }
                        }).apply(options).into((ImageView)GuideActivity.this.findCachedView(R.id.id_ad)).clearOnDetach();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
            }));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_guide);
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The flag is ORed into the current attributes so flags already set on the window stay
        // set.
        attributes.flags |= 1024;
        Window currentWindow = this.getWindow();
        currentWindow.setAttributes(attributes);
        this.getWindow().addFlags(256);
        this.getWindow().addFlags(512);
        this.gson = new Gson();

        // If the cached version is missing or does not parse, adTime keeps its default of 3.
        try {
            String cachedVersion = (new FileCache(this)).readCache("appVersion");
            if (!"".equals(cachedVersion)) {
                VersionDto version = this.gson.fromJson(cachedVersion, VersionDto.class);
                if (version != null) {
                    this.adTime = version.getAdtime();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // loadCategories may already have called goToMain and finished. The listeners below are
        // attached either way, and the image handler checks navigated first.
        this.loadCategories();
        ((ImageView)this.findCachedView(R.id.id_ad)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Clicks after navigation has started are ignored.
                if (!GuideActivity.this.navigated) {
                    // Stays 0 when there is no current ad, and then the download branch below is
                    // skipped.
                    int adId = 0;
                    String imei = Data.Companion.getInstance().getImei();
                    if (GuideActivity.this.currentAd != null) {
                        AdDto ad = GuideActivity.this.currentAd;
                        adId = ad.getId();
                    }

                    if (GuideActivity.this.currentAd != null) {
                        AdDto ad = GuideActivity.this.currentAd;

                        // adOpen 1 opens the full-screen ad and adOpen 2 opens the ad URL in a
                        // browser. Values below 1 fall through to the download path.
                        if (ad.getAdOpen() >= 1) {
                            ad = GuideActivity.this.currentAd;

                            if (ad.getAdOpen() == 1) {
                                // navigated is set directly rather than through goToMain, so
                                // MainActivity is not started. Later goToMain calls from the
                                // countdown or Glide become no-ops.
                                GuideActivity.this.navigated = true;
                                Intent intent = new Intent();
                                intent.putExtra("adId", adId);
                                intent.setClass(GuideActivity.this, AdFullScreenActivity.class);
                                GuideActivity.this.startActivity(intent);
                                GuideActivity.this.finish();
                            } else {
                                ad = GuideActivity.this.currentAd;

                                if (ad.getAdOpen() == 2) {
                                    // Main is opened first, and the URL is fetched asynchronously
                                    // afterwards. The VIEW intent is started from a new-thread
                                    // observer, and errors are dropped by the empty onError.
                                    GuideActivity.this.goToMain();
                                    Context context = GuideActivity.this;
                                    String domain = GuideActivity.this.getString(R.string.domain);
                                    (new ServiceFactory(context)).createService(domain, imei).getAdUrl(adId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.newThread()).subscribe(new Subscriber() {
                                        public void handleAdUrl(AdUrl adUrl) {
                                            if (adUrl != null) {
                                                Uri uri = Uri.parse(adUrl.getAdUrl());
                                                Intent intent = new Intent("android.intent.action.VIEW", uri);
                                                GuideActivity.this.startActivity(intent);
                                            }

                                        }

                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable error) {
                                        }

                                        @Override
                                        public void onNext(Object value) {
                                            handleAdUrl((AdUrl)value);
                                        }
                                    });
                                }
                            }

                            // Returning here skips both the download request and the final
                            // goToMain. For adOpen values above 2 nothing else happens on this
                            // click.
                            return;
                        }
                    }

                    // Asks the server for the ad's URL and hands it to DownloadApkService with
                    // showName 0. Errors are ignored.
                    if (adId > 0) {
                        Context context = GuideActivity.this;
                        String domain = GuideActivity.this.getString(R.string.domain);
                        (new ServiceFactory(context)).createService(domain, imei).getAdUrl(adId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.newThread()).subscribe(new Subscriber() {
                            public void handleAdUrl(AdUrl adUrl) {
                                if (adUrl != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("downloadUrl", adUrl.getAdUrl());
                                    intent.putExtra("showName", 0);
                                    intent.setClass(GuideActivity.this, DownloadApkService.class);
                                    GuideActivity.this.startService(intent);
                                }

                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable error) {
                            }

                            @Override
                            public void onNext(Object value) {
                                handleAdUrl((AdUrl)value);
                            }
                        });
                    }

                    // Navigation does not wait for the download request, which completes on its
                    // own threads.
                    GuideActivity.this.goToMain();
                }
            }
        }));
        ((LinearLayout)this.findCachedView(R.id.id_Skip)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                GuideActivity.this.goToMain();
            }
        }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Marking navigated here means a countdown or Glide callback that finishes after the back
        // press will not open MainActivity. Default key handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.navigated = true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up views by id once and reuses them. Ids are autoboxed as map keys. A null result is
     * stored too, but since get then returns null again, that id is simply looked up again each
     * time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Background ticker that updates the countdown text once a second through the main looper and
     * calls goToMain when it reaches zero.
     */
    public final class CountdownThread extends Thread {
        private TextView textView;
        private int seconds;

        @Override
        public void run() {
            try {
                // Shared with the posted runnables, which show the value current when they run
                final int[] remaining = new int[]{this.seconds + 1};

                // With seconds = 3, remaining starts at 4, and the loop posts the values 3, 2, 1
                // and 0 with a one-second sleep after each. That is about four seconds in total.
                // Because the posted runnables read the shared array when they run, a delayed one
                // can show a smaller number than the one it was posted for.
                while(remaining[0] > 0) {
                    --remaining[0];
                    (new Handler(Looper.getMainLooper())).post((Runnable)(new Runnable() {
                        @Override
                        public final void run() {
                            TextView view = CountdownThread.this.textView;
                            view.setText(String.valueOf(remaining[0]));
                        }
                    }));
                    Thread.sleep(1000L);
                }

                // The loop only exits once remaining[0] is 0, so this check holds whenever the
                // loop ends normally.
                if (remaining[0] <= 0) {
                    GuideActivity.this.goToMain();
                }
            } catch (Throwable thrown) {
                // Any throwable, including an InterruptedException from sleep, is rethrown
                // unchanged and ends the thread.
                throw sneakyThrow(thrown);
            }

        }

        // Rethrows any throwable, checked ones included, without declaring it
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public CountdownThread(TextView textView, int seconds) {
            super();
            this.seconds = seconds;
            this.textView = textView;
        }
    }
}
