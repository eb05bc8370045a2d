/*
 * Shows one movie's details fetched from the server by id, together with a rotating banner ad and
 * the movie's download links. onCreate reads the ids from the intent and starts the request. The
 * result arrives on a background thread and goes to bindMovieDetail, which posts every view change
 * to the main looper. bindMovieDetail fills the text, loads images with Glide, picks an ad with a
 * daily counter kept in FileCache, and adds one text-and-button row per download link. Ad taps go
 * to handleAdClick, which opens a screen, a browser or a download service depending on the ad's
 * open mode.
 */
package com.sollano.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sollano.Data;
import com.sollano.MenuConfig;
import com.sollano.R;
import com.sollano.dto.AdDto;
import com.sollano.dto.AdUrl;
import com.sollano.dto.MovieDetailDto;
import com.sollano.stats.AdStatsRecorder;
import com.sollano.service.DownloadApkService;
import com.sollano.utils.FileCache;
import com.sollano.utils.api.ServiceFactory;

import org.apache.commons.lang3.time.DateUtils;

import rx.Subscriber;
import rx.Subscription;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The layout views are looked up through findCachedView, which works only after onCreate has
 * called setContentView.
 */
public final class SearchMovieDetailActivity extends AppCompatActivity {
    /**
     * Maps a view id to the View that was found for it, and is created on first use in
     * findCachedView.
     */
    private HashMap viewCache;
    /**
     * Holds the detail request so that onDestroy can cancel it.
     */
    private Subscription detailSubscription;

    /**
     * Makes no request for a movieId of 0 or below, which is what onCreate passes when the extra
     * is missing. The call runs on the io scheduler and its result arrives on a new thread rather
     * than the main thread, so every later step must post its UI work.
     */
    private final void requestMovieDetail(int categoryId, long movieId) {
        if (movieId > 0L) {
            String imei = Data.Companion.getInstance().getImei();

            detailSubscription = (new ServiceFactory(this))
                    .createService(getString(R.string.domain), imei)
                    .getMovieDetail(categoryId, movieId)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.schedulers.Schedulers.newThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object detail) {
                            // The service is expected to emit a MovieDetailDto here, and the cast
                            // relies on that.
                            this.onDetailLoaded((MovieDetailDto) detail);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            (new Handler(Looper.getMainLooper())).post((Runnable) (new Runnable() {
                                @Override
                                public final void run() {
                                    showLoadError(SearchMovieDetailActivity.this);
                                }
                            }));
                        }

                        public void onDetailLoaded(MovieDetailDto movie) {
                            // A null detail is dropped without any error, which leaves the screen
                            // unfilled.
                            if (movie != null) {
                                SearchMovieDetailActivity.dispatchMovieDetail(SearchMovieDetailActivity.this, movie);
                            }

                        }
                    });
        }
    }

    /**
     * The static forwarders let the anonymous callbacks and listeners reach the activity's private
     * methods.
     */
    public static final void showLoadError(SearchMovieDetailActivity activity) {
        activity.showNetworkError();
    }

    public static final void dispatchAdClick(SearchMovieDetailActivity activity, AdDto ad) {
        activity.handleAdClick(ad);
    }

    public static final void dispatchMovieDetail(SearchMovieDetailActivity activity, MovieDetailDto detail) {
        activity.bindMovieDetail(detail);
    }

    /**
     * Picks an action from the ad's open mode. Mode 1 opens AdSearchMovieDetailActivity with the
     * ad id. Mode 2 fetches the ad URL and opens it with a VIEW intent. Modes below 1 fetch the
     * URL and hand it to DownloadApkService, but only when the id is positive. Any mode above 2
     * does nothing, and so does a null ad.
     */
    private final void handleAdClick(AdDto ad) {
        if (ad != null) {
            String imei = Data.Companion.getInstance().getImei();
            if (ad.getAdOpen() >= 1) {
                if (ad.getAdOpen() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("adId", ad.getId());
                    intent.setClass(this, AdSearchMovieDetailActivity.class);
                    startActivity(intent);
                } else if (ad.getAdOpen() == 2) {
                    (new ServiceFactory(this))
                            .createService(getString(R.string.domain), imei)
                            .getAdUrl(ad.getId())
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.schedulers.Schedulers.newThread())
                            .subscribe(new Subscriber() {
                                @Override
                                public void onNext(Object value) {
                                    this.onUrlLoaded((AdUrl) value);
                                }

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    (new Handler(Looper.getMainLooper())).post((Runnable) (new Runnable() {
                                        @Override
                                        public final void run() {
                                            showLoadError(SearchMovieDetailActivity.this);
                                        }
                                    }));
                                }

                                public void onUrlLoaded(AdUrl url) {
                                    if (url != null) {
                                        // The fetched URL is handed to whatever app handles VIEW
                                        // for it, for example a browser for an http link.
                                        Uri uri = Uri.parse(url.getAdUrl());
                                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                                        SearchMovieDetailActivity.this.startActivity(intent);
                                    }

                                }
                            });
                }
            } else {
                // An id of 0 or below skips the request, so such an ad's tap does nothing in this
                // mode.
                int adId = ad.getId();
                if (adId > 0) {
                    (new ServiceFactory(this))
                            .createService(getString(R.string.domain), imei)
                            .getAdUrl(adId)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.schedulers.Schedulers.newThread())
                            .subscribe(new Subscriber() {
                                @Override
                                public void onNext(Object value) {
                                    this.onUrlLoaded((AdUrl) value);
                                }

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    (new Handler(Looper.getMainLooper())).post((Runnable) (new Runnable() {
                                        @Override
                                        public final void run() {
                                            showLoadError(SearchMovieDetailActivity.this);
                                        }
                                    }));
                                }

                                // The service receives the URL under "downloadUrl" along with a
                                // "showName" extra of 0.
                                public void onUrlLoaded(AdUrl url) {
                                    if (url != null) {
                                        Intent intent = new Intent();
                                        intent.putExtra("downloadUrl", url.getAdUrl());
                                        intent.putExtra("showName", 0);
                                        intent.setClass(SearchMovieDetailActivity.this,
                                                DownloadApkService.class);
                                        SearchMovieDetailActivity.this.startService(intent);
                                    }

                                }
                            });
                }
            }
        }
    }

    /**
     * Runs on the thread that delivered the result, not the main thread. URL building and the
     * FileCache counter work happen right here, while each view change is posted to the main
     * looper. The posted runnables run in the order they were posted: text, home image, ad, first
     * content picture, then download rows.
     */
    @SuppressLint({"ResourceType"})
    private final void bindMovieDetail(final MovieDetailDto detail) {
        (new Handler(Looper.getMainLooper())).post((Runnable) (new Runnable() {
            // The replacements are applied in this order on purpose, from the three-marker run
            // down to the single marker. Traced: a run of three markers first becomes a newline
            // and one marker, and the single-marker step then adds another newline, giving two
            // newlines before one marker. A pair becomes a bare newline with no marker. A lone
            // marker gets a newline placed before it. The whitespace-run replacements then put a
            // line break before each listed indent pattern.
            @Override
            public final void run() {
                ((TextView) SearchMovieDetailActivity.this.findCachedView(R.id.s_title_name)).setText(detail.getName());
                ((TextView) SearchMovieDetailActivity.this.findCachedView(R.id.s_publish_date)).setText(detail.getPublishTime());
                // Break the plain-text description into lines at its section markers
                ((TextView) SearchMovieDetailActivity.this.findCachedView(R.id.s_movie_content)).setText(detail.getContent()
                        .replace("\u25ce\u25ce\u25ce", "\n\u25ce")
                        .replace("\u25ce\u25ce", "\n")
                        .replace("\u25ce", "\n\u25ce")
                        .replace("  \u3000\u3000\u3000\u3000\u3000\u00a0 ", "\n  \u3000\u3000\u3000\u3000\u3000\u00a0 ")
                        .replace(" \u3000\u3000\u3000\u3000\u3000\u3000", "\n \u3000\u3000\u3000\u3000\u3000\u3000")
                        .replace("\u3000\u3000\u3000\u3000\u3000\u3000", "\n\u3000\u3000\u3000\u3000\u3000\u3000")
                        .replace("   \u3000\u3000", "\n   \u3000\u3000"));
            }
        }));
        // These options are shared by the home image and the first content picture.
        // DiskCacheStrategy.NONE means nothing is written to disk, so each visit downloads them
        // again.
        final RequestOptions applyOptions = (new RequestOptions()).centerCrop().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE);
        String url;
        // Absolute URLs are used as they are, and relative ones are prefixed with the domain
        // string and "/". For example "img/a.jpg" becomes the domain followed by "/img/a.jpg". An
        // empty path stays empty, and the empty check below then skips the load entirely.
        if (!detail.getHomePicUrl().startsWith("http://") && !detail.getHomePicUrl().startsWith("https://")) {
            if (!"".equals(detail.getHomePicUrl())) {
                url = this.getString(R.string.domain) + "/" + detail.getHomePicUrl();
            } else {
                url = "";
            }
        } else {
            url = detail.getHomePicUrl();
        }

        if (!"".equals(url)) {
            final String homePicUrl = url;
            (new Handler(Looper.getMainLooper())).post((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Both listener callbacks return false, so Glide goes on with its default
                        // handling of the target. clearOnDetach lets the request be cleared when
                        // the ImageView is detached.
                        Glide.with(SearchMovieDetailActivity.this).load(new GlideUrl(homePicUrl)).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        }).apply(applyOptions).into((ImageView) SearchMovieDetailActivity.this.findCachedView(R.id.s_home_image)).clearOnDetach();
                    } catch (Exception e) {
                        // A failed load setup is only logged, and the image view stays empty.
                        e.printStackTrace();
                    }

                }
            }));
        }

        // The ad list comes from the shared ad map under the third-tab key. A null or empty list
        // means no banner is built at all.
        final ArrayList list = (ArrayList) Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabThree());
        if (list != null && list.size() > 0) {
            int index = 0;

            // The show counter picks which ad is shown and starts again each day
            try {
                // Two cache entries work together here: the time of the first show of the day, and
                // the number of shows since that time.
                String timeStr = (new FileCache(this)).readCache("searchMovieAdShowTime");
                long currentTime = System.currentTimeMillis();
                if (!"".equals(timeStr)) {
                    Calendar showTimeCalendar = Calendar.getInstance();
                    showTimeCalendar.setTimeInMillis(Long.parseLong(timeStr));
                    Calendar currentCalendar = Calendar.getInstance();
                    // On a new day the counter resets to 0 and the stored time moves to now. On
                    // the same day the counter is incremented and its new value becomes the index.
                    // For example, three earlier shows today make the counter go from 3 to 4,
                    // giving index 4.
                    if (!DateUtils.isSameDay(showTimeCalendar, currentCalendar)) {
                        (new FileCache(this)).writeCache(String.valueOf(currentCalendar.getTimeInMillis()), "searchMovieAdShowTime");
                        (new FileCache(this)).writeCache("0", "searchMovieAdShowTimes");
                        index = 0;
                    } else {
                        // If the counter entry can't be parsed as an int, the exception is caught
                        // below. The index then stays 0 and the counter is not rewritten.
                        int showTimes = Integer.parseInt((new FileCache(this)).readCache("searchMovieAdShowTimes")) + 1;
                        (new FileCache(this)).writeCache(String.valueOf(showTimes), "searchMovieAdShowTimes");
                        index = showTimes;
                    }
                } else {
                    (new FileCache(this)).writeCache(String.valueOf(currentTime), "searchMovieAdShowTime");
                    (new FileCache(this)).writeCache("0", "searchMovieAdShowTimes");
                    index = 0;
                }
            } catch (Exception e) {
                // Any failure in reading or writing the cache falls back to the first ad rather
                // than stopping the screen.
                e.printStackTrace();
            }

            // The counter wraps around the list. For example, a counter of 7 with 3 ads gives
            // index 1, and the first show of each day always gives index 0.
            final int adIndex = index % list.size();
            (new Handler(Looper.getMainLooper())).post((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    final AdDto ad = (AdDto) list.get(adIndex);
                    ImageView adImageView = new ImageView(SearchMovieDetailActivity.this);
                    adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // In these layout params, -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the
                    // banner fills the width and its height comes from the ad_banner_height
                    // dimension.
                    adImageView.setLayoutParams(new LinearLayout.LayoutParams(-1, SearchMovieDetailActivity.this.getResources().getDimensionPixelSize(R.dimen.ad_banner_height)));
                    LinearLayout tipsLayout = new LinearLayout(SearchMovieDetailActivity.this);
                    tipsLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    // Orientation 0 is horizontal, and gravity 5 is RIGHT, which pushes the label
                    // to the right edge.
                    tipsLayout.setOrientation(0);
                    tipsLayout.setBackgroundColor(Color.parseColor(SearchMovieDetailActivity.this.getString(R.color.ad_movie)));
                    tipsLayout.setGravity(5);
                    TextView showAd = new TextView(SearchMovieDetailActivity.this);
                    showAd.setText(SearchMovieDetailActivity.this.getString(R.string.ad));
                    showAd.setTextColor(ContextCompat.getColor(SearchMovieDetailActivity.this, R.color.ad_movie_tips));
                    tipsLayout.addView(showAd);
                    ((LinearLayout) SearchMovieDetailActivity.this.findCachedView(R.id.s_ad_view)).addView(adImageView);
                    ((LinearLayout) SearchMovieDetailActivity.this.findCachedView(R.id.s_ad_view)).addView(tipsLayout);
                    // The image, the label row, the label text and the container all dispatch the
                    // same ad, so a tap anywhere on the banner does the same thing.
                    adImageView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            SearchMovieDetailActivity.dispatchAdClick(SearchMovieDetailActivity.this, ad);
                        }
                    }));
                    tipsLayout.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            SearchMovieDetailActivity.dispatchAdClick(SearchMovieDetailActivity.this, ad);
                        }
                    }));
                    showAd.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            SearchMovieDetailActivity.dispatchAdClick(SearchMovieDetailActivity.this, ad);
                        }
                    }));
                    ((LinearLayout) SearchMovieDetailActivity.this.findCachedView(R.id.s_ad_view)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            SearchMovieDetailActivity.dispatchAdClick(SearchMovieDetailActivity.this, ad);
                        }
                    }));
                    // Unlike the movie images above, ad images use AUTOMATIC disk caching, so a
                    // repeated ad can come from the disk cache.
                    RequestOptions adOptions = (new RequestOptions()).centerCrop().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                    // This follows the same absolute-or-prefixed rule as the home image but has no
                    // empty check, so an empty picUrl becomes the domain followed by "/".
                    String adPicUrl = !ad.getPicUrl().startsWith("http://") && !ad.getPicUrl().startsWith("https://")
                            ? SearchMovieDetailActivity.this.getString(R.string.domain) + "/" + ad.getPicUrl()
                            : ad.getPicUrl();

                    try {
                        Glide.with(SearchMovieDetailActivity.this).load(new GlideUrl(adPicUrl)).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        }).apply(adOptions).into(adImageView).clearOnDetach();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }));
        }
        // Collects the content picture URLs from the ';'-separated pics field.
        ArrayList imgs = new ArrayList();
        // The choice is made only from how the whole string starts. If the first entry is
        // relative, every entry gets the domain prefix; otherwise every entry is taken as it is.
        if (!detail.getPics().startsWith("http://") && !detail.getPics().startsWith("https://")) {
            if (!"".equals(detail.getPics())) {
                // split without a limit drops trailing empty entries, but an empty entry in the
                // middle still becomes the domain followed by "/". An empty pics field adds
                // nothing.
                for (String pic : detail.getPics().split(";")) imgs.add(this.getString(R.string.domain) + "/" + pic);
            }
        } else {
            List imgString = Arrays.asList(detail.getPics().split(";", -1));
            int i = 0;

            for (int size = imgString.size(); i < size; ++i) {
                String imgUrl = (String) imgString.get(i);
                // Entries that are empty or contain only whitespace are skipped, which happens for
                // example after a trailing ';'.
                if (!StringsKt.isBlank(imgUrl) && imgUrl.length() != 0) {
                    imgs.add(imgString.get(i));
                }
            }
        }

        // Only the first picture is shown, even when the list holds several.
        if (imgs.size() > 0) {
            final String picUrl = (String) imgs.get(0);
            final ImageView image = new ImageView(this);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(-2, -2);
            image.setLayoutParams(imageParams);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            (new Handler(Looper.getMainLooper())).post((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    ((LinearLayout) SearchMovieDetailActivity.this.findCachedView(R.id.s_content_view)).addView(image);

                    try {
                        Glide.with(SearchMovieDetailActivity.this).load(new GlideUrl(picUrl)).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        }).apply(applyOptions).into(image).clearOnDetach();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }));
        }

        // With a limit of -1, split keeps empty entries, for example "a;;b" gives "a", "", "b".
        // The length check in the loop then skips the empty ones.
        final List downloadUrl = Arrays.asList(detail.getDownloadUrl().split(";", -1));
        boolean hasDownloadUrl = !downloadUrl.isEmpty();

        if (hasDownloadUrl) {
            (new Handler(Looper.getMainLooper())).post((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    for (Object element : downloadUrl) {
                        final String link = (String) element;
                        // Each non-empty link gets a selectable red text line followed by a
                        // centered download button.
                        if (link.length() > 0) {
                            TextView downloadText = new TextView(SearchMovieDetailActivity.this);
                            LinearLayout.LayoutParams elementLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                            // Gravity 16 is CENTER_VERTICAL. The top margin of 6 is in pixels, not
                            // dp.
                            elementLayoutParams.gravity = 16;
                            elementLayoutParams.setMargins(0, 6, 0, 0);
                            downloadText.setLayoutParams(elementLayoutParams);
                            downloadText.setText(link);
                            downloadText.setTextColor(Color.parseColor("#fa5b58"));
                            downloadText.setTextSize(16.0F);
                            // Selectable text lets the user copy the link by hand.
                            downloadText.setTextIsSelectable(true);
                            final Button button = new Button(SearchMovieDetailActivity.this);
                            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -2);
                            buttonParams.gravity = 17;
                            button.setLayoutParams(buttonParams);
                            button.setText(SearchMovieDetailActivity.this.getString(R.string.download));
                            // The click handler passes both the button and its link to
                            // recordDownloadClick.
                            button.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    (new AdStatsRecorder(SearchMovieDetailActivity.this)).recordDownloadClick(button, link);
                                }
                            }));
                            ((LinearLayout) SearchMovieDetailActivity.this.findCachedView(R.id.s_download_linearLayout)).addView(downloadText);
                            ((LinearLayout) SearchMovieDetailActivity.this.findCachedView(R.id.s_download_linearLayout)).addView(button);
                        }
                    }

                }
            }));
        }

        (new AdStatsRecorder(this)).recordDetailView();
    }

    /**
     * Shown when either the detail request or an ad URL request reports an error.
     */
    private final void showNetworkError() {
        String message = this.getString(R.string.network_data_error);
        com.common.extensions.ToastUtil.showToast(this, message, 0, 2, null);
    }

    /**
     * Looks a view up once and caches it. A lookup that returns null is stored as null, so get
     * returns null next time and the lookup is simply tried again. Calls are valid only after
     * setContentView has run.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_search_movie_detail);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Missing extras default to 0, and a movieId of 0 makes requestMovieDetail send no
        // request.
        long movieId = this.getIntent().getLongExtra("movieId", 0L);
        int categoryId = this.getIntent().getIntExtra("categoryId", 0);
        this.requestMovieDetail(categoryId, movieId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the detail result from being delivered after the activity is gone.
        if (detailSubscription != null) detailSubscription.unsubscribe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The action-bar home arrow behaves like the back button. Every other item goes to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
