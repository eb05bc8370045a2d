/*
 * Shows one movie's detail screen: onCreate reads movieId and categoryId from the intent, and
 * loadMovieDetail fetches the detail through an Rx service, with callbacks on a new background
 * thread. bindMovieDetail then posts each UI change to the main looper: title, date and reflowed
 * text, a header image, one rotating ad banner picked by a daily show counter kept in FileCache,
 * the first content picture, and the download links through DownloadLinksRunnable. A tap on the ad
 * goes to openAd, which uses the ad's adOpen value to start AdMovieDetailActivity, open a fetched
 * URL in a viewer, or hand the URL to DownloadApkService. Views are found through findViewCached,
 * a lazily built map from id to view. onDestroy cancels the detail subscription.
 */
package com.sollano.activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.sollano.Data;
import com.sollano.MenuConfig;
import com.sollano.R;
import com.sollano.dto.AdDto;
import com.sollano.dto.AdUrl;
import com.sollano.dto.MovieDetailDto;
import com.sollano.service.DownloadApkService;
import com.sollano.stats.AdStatsRecorder;
import com.sollano.utils.FileCache;
import com.sollano.utils.api.ServiceFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class MovieDetailActivity extends AppCompatActivity {

    /**
     * Maps a view id to the View found for it; findViewCached creates it on first use.
     */
    private HashMap _$_findViewCache;
    /**
     * Holds the detail request so onDestroy can cancel it.
     */
    private rx.Subscription detailSubscription;

    /**
     * Does nothing when movieId is 0 or less, which is what onCreate passes when the intent has no
     * movieId extra. The network call runs on the io scheduler and the callbacks on a new thread.
     * So onError moves to the main looper before it shows the toast, and onNext passes a non-null
     * result to bindMovieDetail, which posts its own UI work.
     */
    private final void loadMovieDetail(int categoryId, long movieId) {
        if (movieId > 0) {
            String imei = Data.Companion.getInstance().getImei();
            ServiceFactory serviceFactory = new ServiceFactory(this);
            String domain = getString(R.string.domain);
            detailSubscription = serviceFactory.createService(domain, imei).getMovieDetail(categoryId, movieId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.newThread())
                            .subscribe(new rx.Subscriber<MovieDetailDto>() {
                                @Override
                                public void onCompleted() {

                                }
                                @Override
                                public void onError(Throwable e) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            MovieDetailActivity.this.toastDataError();
                                        }
                                    });
                                }
                                @Override
                                public void onNext(MovieDetailDto result) {
                                    if (result != null)
                                        MovieDetailActivity.this.bindMovieDetail(result);
                                }
                            });
        }
    }

    /**
     * Picks how to open a tapped ad from adOpen. A value of 1 starts AdMovieDetailActivity with
     * the ad id. A value of 2 fetches the ad URL and opens it with a VIEW intent. A value below 1
     * fetches the URL and passes it to DownloadApkService. A value above 2 does nothing, and a
     * null ad is ignored.
     */
    private final void openAd(final AdDto ad) {
        if (ad != null) {
            String imei = Data.Companion.getInstance().getImei();
            if (ad.getAdOpen() >= 1) {
                if (ad.getAdOpen() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("adId", ad.getId());
                    intent.setClass(this, AdMovieDetailActivity.class);
                    startActivity(intent);
                } else if (ad.getAdOpen() == 2) {
                    ServiceFactory serviceFactory = new ServiceFactory(this);
                    String domain = getString(R.string.domain);
                    // These URL requests are not stored anywhere, and their errors show the same
                    // toast as detail errors.
                    serviceFactory.createService(domain, imei).getAdUrl(ad.getId()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.newThread())
                                    .subscribe(new rx.Subscriber<AdUrl>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    MovieDetailActivity.this.toastDataError();
                                                }
                                            });
                                        }
                                        @Override
                                        public void onNext(AdUrl result) {
                                            if (result != null) {
                                                // Runs on the observeOn thread; the VIEW intent lets
                                                // the system choose an app for the returned URL.
                                                Uri uri = Uri.parse(result.getAdUrl());
                                                Intent intent = new Intent("android.intent.action.VIEW",uri);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                }
            } else {
                final int adId = ad.getId();
                // An ad whose id is not positive is never fetched.
                if (adId > 0) {
                    ServiceFactory serviceFactory = new ServiceFactory(this);
                    String domain = getString(R.string.domain);
                    serviceFactory.createService(domain, imei).getAdUrl(adId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.newThread())
                                    .subscribe(new rx.Subscriber<AdUrl>() {
                                        @Override
                                        public void onCompleted() {

                                        }
                                        @Override
                                        public void onError(Throwable e) {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    MovieDetailActivity.this.toastDataError();
                                                }
                                            });
                                        }
                                        @Override
                                        public void onNext(AdUrl result) {
                                            if (result != null) {
                                                Intent intent = new Intent();
                                                intent.putExtra("downloadUrl", result.getAdUrl());
                                                intent.putExtra("showName", 0);
                                                intent.setClass(MovieDetailActivity.this,DownloadApkService.class);
                                                MovieDetailActivity.this.startService(intent);
                                            }
                                        }
                                    });
                }
            }
        }
    }

    @SuppressLint("ResourceType")
    private final void bindMovieDetail(final MovieDetailDto detail) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                TextView titleName = (TextView) MovieDetailActivity.this.findViewCached(R.id.title_name);
                titleName.setText(detail.getName());
                TextView publishDate = (TextView) MovieDetailActivity.this.findViewCached(R.id.publish_date);
                publishDate.setText(detail.getPublishTime());
                // The six case-sensitive replacements apply from the innermost call outward. The
                // first turns a marker sequence into a plain newline; each of the others keeps its
                // match and puts a newline in front of it.
                TextView content = (TextView) MovieDetailActivity.this.findViewCached(R.id.movie_content);
                // Break the raw content into lines before its section markers and indented paragraphs
                content.setText(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(detail.getContent(), "N\u25ceN", "\n", false), "\u25ce", "\n\u25ce", false), "  \u3000\u3000\u3000\u3000\u3000\u00a0 ", "\n  \u3000\u3000\u3000\u3000\u3000\u00a0 ", false), " \u3000\u3000\u3000\u3000\u3000\u3000", "\n \u3000\u3000\u3000\u3000\u3000\u3000", false), "\u3000\u3000\u3000\u3000\u3000\u3000", "\n\u3000\u3000\u3000\u3000\u3000\u3000", false), "   \u3000\u3000", "\n   \u3000\u3000", false));
            }
        });
        // Header and content pictures skip the disk cache (NONE), are centre-cropped and load at
        // high priority.
        final RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE);
        // A detail with only default values (zero ids, null name) counts as empty, and nothing
        // below runs.
        if (detail.getId() != 0 || detail.getCategoryId() != 0 || detail.getName() != null) {
            String homePicUrl = "";
            // An http or https URL is used as it is. Any other non-empty value is a path under the
            // domain string, e.g. "img/a.jpg" becomes domain + "/img/a.jpg". An empty value stays
            // empty, and no header load is posted.
            if (StringsKt.startsWith(detail.getHomePicUrl(), "http://", false)
                            || StringsKt.startsWith(detail.getHomePicUrl(), "https://", false)) {
                String homePicUrl2 = detail.getHomePicUrl();
                if (homePicUrl2 != null) {
                    homePicUrl = homePicUrl2;
                }
            } else if (!Intrinsics.areEqual(detail.getHomePicUrl(), "")) {
                homePicUrl = getString(R.string.domain) + "/" + detail.getHomePicUrl();
            }
            if (!Intrinsics.areEqual(homePicUrl, "")) {
                // Copied into a final local so the posted runnable can capture it.
                final String homeImageSrc = homePicUrl;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // clearOnDetach has Glide clear the request when the header view is
                            // detached.
                            com.bumptech.glide.Glide.with(MovieDetailActivity.this).load(new GlideUrl(homeImageSrc))
                                            .listener(new RequestListener<Drawable>() {

                                                // Returning false from both callbacks leaves Glide's
                                                // normal handling in place: it sets the drawable on
                                                // success and the error state on failure.
                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                                    DataSource dataSource, boolean isFirstResource) {
                                                    return false;
                                                }

                                                @Override
                                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    return false;
                                                }
                                            }).apply(options)
                                            .into((ImageView) MovieDetailActivity.this.findViewCached(R.id.home_image)).clearOnDetach();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
            }
            // Ads for this screen come from the app-wide ad map, keyed by MenuConfig's getTabThree
            // value. A null or empty list shows no ad.
            final ArrayList list = (ArrayList) Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabThree());
            if (list != null && list.size() > 0) {
                int showTimes = 0;
                // Count how often the ad slot was shown today; the count picks which ad to show
                try {
                    // Keeps the first-show time and a count as strings under two cache keys, and
                    // runs on the calling background thread. With no stored time, or a stored time
                    // from an earlier day, the count resets to 0 and the current time is stored.
                    // On the same day the count is read, raised by one and written back; e.g. a
                    // stored "1" becomes "2", and 2 is used. If any step throws, such as a count
                    // that will not parse, showTimes keeps the 0 set above.
                    FileCache fileCache = new FileCache(this);
                    String readTime = fileCache.readCache("searchMovieAdShowTime");
                    long currentTime = System.currentTimeMillis();
                    if (Intrinsics.areEqual(readTime, "")) {
                        showTimes = 0;
                        fileCache.writeCache(String.valueOf(currentTime), "searchMovieAdShowTime");
                        fileCache.writeCache("0", "searchMovieAdShowTimes");
                    } else {
                        Calendar dbCalendar = Calendar.getInstance();
                        dbCalendar.setTimeInMillis(Long.parseLong(readTime));
                        Calendar sysCalendar = Calendar.getInstance();
                        // isSameDay compares era, year and day of year of the two calendars.
                        if (org.apache.commons.lang3.time.DateUtils.isSameDay(dbCalendar, sysCalendar)) {
                            String readShowTimes = fileCache.readCache("searchMovieAdShowTimes");
                            showTimes = Integer.parseInt(readShowTimes) + 1;
                            fileCache.writeCache(String.valueOf(showTimes), "searchMovieAdShowTimes");
                        } else {
                            showTimes = 0;
                            fileCache.writeCache(String.valueOf(sysCalendar.getTimeInMillis()), "searchMovieAdShowTime");
                            fileCache.writeCache("0", "searchMovieAdShowTimes");
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // Rotates through the ads: with 3 ads, counts 0, 1, 2, 3 pick indexes 0, 1, 2, 0.
                // An IntRef lets the posted runnable read the index.
                final kotlin.jvm.internal.Ref.IntRef indexRef = new kotlin.jvm.internal.Ref.IntRef();
                indexRef.element = showTimes % list.size();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        // The ad is held in a ref, so every click listener below opens the same
                        // ad.
                        final kotlin.jvm.internal.Ref.ObjectRef adRef = new kotlin.jvm.internal.Ref.ObjectRef<>();
                        adRef.element = (AdDto) list.get(indexRef.element);
                        ImageView adImageView = new ImageView(MovieDetailActivity.this);
                        // Full width with a fixed height from ad_banner_height; FIT_XY stretches
                        // the picture to fill that box.
                        adImageView.setLayoutParams(new LinearLayout.LayoutParams(-1, MovieDetailActivity.this.getResources().getDimensionPixelSize(R.dimen.ad_banner_height)));
                        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);

                        // A horizontal row (orientation 0) aligned right (gravity 5) holds the ad
                        // label. Its background colour resource is read as a string and parsed,
                        // the getString use the method's ResourceType suppression covers.
                        LinearLayout adTip = new LinearLayout(MovieDetailActivity.this);
                        adTip.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        adTip.setOrientation(0);
                        adTip.setBackgroundColor(Color.parseColor(MovieDetailActivity.this.getString(R.color.ad_movie)));
                        adTip.setGravity(5);
                        TextView adTipText = new TextView(MovieDetailActivity.this);
                        adTipText.setText(MovieDetailActivity.this.getString(R.string.ad));
                        adTipText.setTextColor(MovieDetailActivity.this.getResources().getColor(R.color.ad_movie_tips));
                        adTip.addView(adTipText);
                        ((LinearLayout) MovieDetailActivity.this.findViewCached(R.id.ad_view)).addView(adImageView);
                        ((LinearLayout) MovieDetailActivity.this.findViewCached(R.id.ad_view)).addView(adTip);
                        // The image, the label row, the label text and the ad_view container all
                        // lead to openAd for the same ad.
                        adImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                MovieDetailActivity.this.openAd((AdDto) adRef.element);
                            }
                        });
                        adTip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                MovieDetailActivity.this.openAd((AdDto) adRef.element);
                            }
                        });
                        adTipText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                MovieDetailActivity.this.openAd((AdDto) adRef.element);
                            }
                        });
                        ((LinearLayout) MovieDetailActivity.this.findViewCached(R.id.ad_view)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                MovieDetailActivity.this.openAd((AdDto) adRef.element);
                            }
                        });
                        // Unlike the header and content pictures, the banner uses AUTOMATIC disk
                        // caching.
                        RequestOptions adOptions = new RequestOptions().centerCrop().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                        String adPicUrl;
                        // Same absolute-or-relative rule as the header image, but with no empty
                        // check, so an empty picUrl becomes domain + "/".
                        if (StringsKt.startsWith(((AdDto) adRef.element).getPicUrl(), "http://", false) || StringsKt.startsWith(((AdDto) adRef.element).getPicUrl(), "https://", false)) {
                            adPicUrl = ((AdDto) adRef.element).getPicUrl();
                        } else {
                            adPicUrl = MovieDetailActivity.this.getString(R.string.domain) + "/" + ((AdDto) adRef.element).getPicUrl();
                        }
                        try {
                            com.bumptech.glide.Glide.with(MovieDetailActivity.this).load(new GlideUrl(adPicUrl))
                                            .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                                    DataSource dataSource, boolean isFirstResource) {
                                                    return false;
                                                }
                                                @Override
                                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    return false;
                                                }
                                            }).apply(adOptions).into(adImageView).clearOnDetach();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
            }
            // If the whole value starts with http or https, it is split on semicolons and blank
            // pieces are dropped. Otherwise a non-empty value is split with String.split, which
            // drops trailing empty pieces, and each piece gets domain + "/" in front; e.g.
            // "a.jpg;b.jpg" gives two domain URLs.
            final ArrayList urlList = new ArrayList();
            if (StringsKt.startsWith(detail.getPics(), "http://", false)
                            || StringsKt.startsWith(detail.getPics(), "https://", false)) {
                List urlArr = StringsKt.split(detail.getPics(), new String[]{";"}, false, 0);
                int size = urlArr.size();
                for (int i = 0; i < size; i++) {
                    if (!StringsKt.isBlank((CharSequence) urlArr.get(i)) && ((CharSequence) urlArr.get(i)).length() != 0) {
                        urlList.add(urlArr.get(i));
                    }
                }
            } else if (!Intrinsics.areEqual(detail.getPics(), "")) {
                for (String pic : detail.getPics().split(";")) urlList.add(getString(R.string.domain) + "/" + pic);
            }
            // Only the first URL is shown, in a wrap-content image view appended to content_view
            // with the header's no-disk-cache options.
            if (urlList.size() > 0) {
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                final kotlin.jvm.internal.Ref.ObjectRef urlRef = new kotlin.jvm.internal.Ref.ObjectRef<>();
                urlRef.element = urlList.get(0);
                final kotlin.jvm.internal.Ref.ObjectRef imageRef = new kotlin.jvm.internal.Ref.ObjectRef<>();
                // The ImageView is created on the calling thread but is attached only inside the
                // main-looper runnable.
                imageRef.element = new ImageView(this);
                ((ImageView) imageRef.element).setLayoutParams(layoutParams);
                ((ImageView) imageRef.element).setScaleType(ImageView.ScaleType.FIT_XY);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        ((LinearLayout) MovieDetailActivity.this.findViewCached(R.id.content_view)).addView((ImageView) imageRef.element);
                        try {
                            com.bumptech.glide.Glide.with(MovieDetailActivity.this).load(new GlideUrl((String) urlRef.element)).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                    DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }
                            }).apply(options).into((ImageView) imageRef.element).clearOnDetach();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
            }
            // Kotlin split keeps empty pieces, e.g. "a;;b" gives three entries;
            // DownloadLinksRunnable skips the empty ones.
            kotlin.jvm.internal.Ref.ObjectRef downloadUrlsRef = new kotlin.jvm.internal.Ref.ObjectRef<>();
            downloadUrlsRef.element = StringsKt.split(detail.getDownloadUrl(), new String[]{";"}, false, 0);
            if (!((List) downloadUrlsRef.element).isEmpty()) {
                new Handler(Looper.getMainLooper()).post(new DownloadLinksRunnable(this,downloadUrlsRef));
            }
            // Records one detail view for each bound detail once all UI work is posted, whether or
            // not that work has run yet.
            new AdStatsRecorder(this).recordDetailView();
        }
    }

    /**
     * Shows the network_data_error text as a toast; each onError handler calls it on the main
     * looper.
     */
    private final void toastDataError() {
        String message = getString(R.string.network_data_error);
        com.common.extensions.ToastUtil.showToast(this, message, 0, 2, null);
    }

    /**
     * Finds a view by id once and then serves it from the map. A null lookup is stored too, but
     * because get then returns null it is searched again on the next call. The map is not
     * synchronized; every call shown runs on the main thread.
     */
    public View findViewCached(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (!(actionBar == null)) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        long movieId = getIntent().getLongExtra("movieId", 0);
        loadMovieDetail(getIntent().getIntExtra("categoryId", 0), movieId);
    }

    /**
     * Unsubscribing keeps later detail callbacks from reaching this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailSubscription != null) detailSubscription.unsubscribe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
