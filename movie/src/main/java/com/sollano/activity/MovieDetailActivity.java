package com.sollano.activity;

import a.d.b.c_2;
import a.h.f;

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

import com.a.a.c.a_2;
import com.a.a.c.b.i;
import com.a.a.c.b.p;
import com.a.a.c.c.g;
import com.a.a.g.a.h;
import com.a.a.g.d_2;
import com.a.a.g.e;
import com.a.a.g_2;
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

    private HashMap _$_findViewCache;

    private final void loadMovieDetail(int categoryId, long movieId) {
        if (movieId > 0) {
            String imei = Data.Companion.getInstance().getImei();
            ServiceFactory serviceFactory = new ServiceFactory(this);
            String string = getString(R.string.domain);
            serviceFactory.createService(string, imei).getMovieDetail(categoryId, movieId).a(d.f.a_2.a()).a(d.f.a_2.b())
                            .b(new d.j<MovieDetailDto>() {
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
                    String string = getString(R.string.domain);
                    serviceFactory.createService(string, imei).getAdUrl(ad.getId()).a(d.f.a_2.a()).a(d.f.a_2.b())
                                    .b(new d.j<AdUrl>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }
                                        @Override
                                        public void onNext(AdUrl result) {
                                            if (result != null) {
                                                Uri uri = Uri.parse(result.getAdUrl());
                                                Intent intent = new Intent("android.intent.action.VIEW",uri);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                }
            } else {
                final int adId = ad.getId();
                if (adId > 0) {
                    ServiceFactory serviceFactory = new ServiceFactory(this);
                    String string = getString(R.string.domain);
                    serviceFactory.createService(string, imei).getAdUrl(adId).a(d.f.a_2.a()).a(d.f.a_2.b())
                                    .b(new d.j<AdUrl>() {
                                        @Override
                                        public void onCompleted() {

                                        }
                                        @Override
                                        public void onError(Throwable e) {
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
                TextView content = (TextView) MovieDetailActivity.this.findViewCached(R.id.movie_content);
                // Break the raw content into lines before its section markers and indented paragraphs
                content.setText(f.a(f.a(f.a(f.a(f.a(f.a(detail.getContent(), "N\u25ceN", "\n", false, 4, null), "\u25ce", "\n\u25ce", false, 4, null), "  \u3000\u3000\u3000\u3000\u3000\u00a0 ", "\n  \u3000\u3000\u3000\u3000\u3000\u00a0 ", false, 4, null), " \u3000\u3000\u3000\u3000\u3000\u3000", "\n \u3000\u3000\u3000\u3000\u3000\u3000", false, 4, null), "\u3000\u3000\u3000\u3000\u3000\u3000", "\n\u3000\u3000\u3000\u3000\u3000\u3000", false, 4, null), "   \u3000\u3000", "\n   \u3000\u3000", false, 4, null));
            }
        });
        final e options = new e().f().a(g_2.HIGH).b(i.b);
        if (detail.getId() != 0 || detail.getCategoryId() != 0 || detail.getName() != null) {
            String homePicUrl = "";
            if (f.a(detail.getHomePicUrl(), "http://", false, 2, null)
                            || f.a(detail.getHomePicUrl(), "https://", false, 2, null)) {
                String homePicUrl2 = detail.getHomePicUrl();
                if (homePicUrl2 != null) {
                    homePicUrl = homePicUrl2;
                }
            } else if (!c_2.a((Object) detail.getHomePicUrl(), (Object) "")) {
                homePicUrl = getString(R.string.domain) + "/" + detail.getHomePicUrl();
            }
            if (!c_2.a((Object) homePicUrl, (Object) "")) {
                final String homeImageSrc = homePicUrl;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            com.a.a.c_2.a(MovieDetailActivity.this).a(new g(homeImageSrc))
                                            .a(new d_2<Drawable>() {

                                                @Override
                                                public boolean a(Drawable drawable, Object o, h<Drawable> h,
                                                                    a_2 dataSource, boolean b) {
                                                    return false;
                                                }

                                                @Override
                                                public boolean a(p e, Object o, h<Drawable> h, boolean b) {
                                                    return false;
                                                }
                                            }).a(options)
                                            .a((ImageView) MovieDetailActivity.this.findViewCached(R.id.home_image)).a();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
            }
            final ArrayList list = (ArrayList) Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabThree());
            if (list != null && list.size() > 0) {
                int oldTll;
                int showTimes = 0;
                // Count how often the ad slot was shown today; the count picks which ad to show
                try {
                    FileCache fileCache = new FileCache(this);
                    String readTime = fileCache.readCache("searchMovieAdShowTime");
                    long currentTime = System.currentTimeMillis();
                    if (c_2.a((Object) readTime, (Object) "")) {
                        showTimes = 0;
                        fileCache.writeCache(String.valueOf(currentTime), "searchMovieAdShowTime");
                        fileCache.writeCache("0", "searchMovieAdShowTimes");
                    } else {
                        Calendar dbCalendar = Calendar.getInstance();
                        dbCalendar.setTimeInMillis(Long.parseLong(readTime));
                        Calendar sysCalendar = Calendar.getInstance();
                        if (org.a.a.b.a.a_2.a(dbCalendar, sysCalendar)) {
                            String readShowTimes = fileCache.readCache("searchMovieAdShowTimes");
                            oldTll = Integer.parseInt(readShowTimes) + 1;
                            fileCache.writeCache(String.valueOf(oldTll), "searchMovieAdShowTimes");
                            showTimes = oldTll;
                        } else {
                            showTimes = 0;
                            fileCache.writeCache(String.valueOf(sysCalendar.getTimeInMillis()), "searchMovieAdShowTime");
                            fileCache.writeCache("0", "searchMovieAdShowTimes");
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                final a.d.b.e.a_2 indexRef = new a.d.b.e.a_2();
                indexRef.a = showTimes % list.size();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        final a.d.b.e.b_2 adRef = new a.d.b.e.b_2<>();
                        adRef.a = (AdDto) list.get(indexRef.a);
                        ImageView adImageView = new ImageView(MovieDetailActivity.this);
                        adImageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);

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
                        adImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                MovieDetailActivity.this.openAd((AdDto) adRef.a);
                            }
                        });
                        adTip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                MovieDetailActivity.this.openAd((AdDto) adRef.a);
                            }
                        });
                        adTipText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                MovieDetailActivity.this.openAd((AdDto) adRef.a);
                            }
                        });
                        ((LinearLayout) MovieDetailActivity.this.findViewCached(R.id.ad_view)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                MovieDetailActivity.this.openAd((AdDto) adRef.a);
                            }
                        });
                        e adOptions = new e().f().a(g_2.HIGH).b(i.e);
                        String adPicUrl;
                        if (f.a(((AdDto) adRef.a).getPicUrl(), "http://", false, 2, null) || f.a(((AdDto) adRef.a).getPicUrl(), "https://", false, 2, null)) {
                            adPicUrl = ((AdDto) adRef.a).getPicUrl();
                        } else {
                            adPicUrl = MovieDetailActivity.this.getString(R.string.domain) + "/" + ((AdDto) adRef.a).getPicUrl();
                        }
                        try {
                            com.a.a.c_2.a(MovieDetailActivity.this).a(new g(adPicUrl))
                                            .a(new d_2<Drawable>() {
                                                @Override
                                                public boolean a(Drawable drawable, Object o, h<Drawable> h,
                                                                    a_2 dataSource, boolean b) {
                                                    return false;
                                                }
                                                @Override
                                                public boolean a(p e, Object o, h<Drawable> h, boolean b) {
                                                    return false;
                                                }
                                            }).a(adOptions).a(adImageView).a();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
            }
            final ArrayList urlList = new ArrayList();
            if (f.a(detail.getPics(), "http://", false, 2, null)
                            || f.a(detail.getPics(), "https://", false, 2, null)) {
                List urlArr = f.b((CharSequence) detail.getPics(), new String[]{";"}, false, 0, 6, null);
                int size = urlArr.size();
                for (int i = 0; i < size; i++) {
                    if (!f.a((CharSequence) urlArr.get(i)) && ((CharSequence) urlArr.get(i)).length() != 0) {
                        urlList.add(urlArr.get(i));
                    }
                }
            } else if (!c_2.a((Object) detail.getPics(), (Object) "")) {
                urlList.add(getString(R.string.domain) + "/" + detail.getPics());
            }
            if (urlList.size() > 0) {
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                final a.d.b.e.b_2 urlRef = new a.d.b.e.b_2<>();
                urlRef.a = urlList.get(0);
                final a.d.b.e.b_2 imageRef = new a.d.b.e.b_2<>();
                imageRef.a = new ImageView(this);
                ((ImageView) imageRef.a).setLayoutParams(layoutParams);
                ((ImageView) imageRef.a).setScaleType(ImageView.ScaleType.FIT_XY);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        ((LinearLayout) MovieDetailActivity.this.findViewCached(R.id.content_view)).addView((ImageView) imageRef.a);
                        try {
                            com.a.a.c_2.a(MovieDetailActivity.this).a(new g((String) urlRef.a)).a(new d_2<Drawable>() {
                                @Override
                                public boolean a(Drawable drawable, Object o, h<Drawable> h,
                                                    a_2 dataSource, boolean b) {
                                    return false;
                                }
                                @Override
                                public boolean a(p e, Object o, h<Drawable> h, boolean b) {
                                    return false;
                                }
                            }).a(options).a((ImageView) imageRef.a).a();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
            }
            a.d.b.e.b_2 downloadUrlsRef = new a.d.b.e.b_2<>();
            downloadUrlsRef.a = f.b((CharSequence) detail.getDownloadUrl(), new String[]{";"}, false, 0, 6, null);
            if (((List) downloadUrlsRef.a).isEmpty() ^ true) {
                new Handler(Looper.getMainLooper()).post(new DownloadLinksRunnable(this,downloadUrlsRef));
            }
            new AdStatsRecorder(this).recordDetailView();
        }
    }

    private final void toastDataError() {
        String string = getString(R.string.network_data_error);
        com.c.a.a_2.a(this, (CharSequence) string, 0, 2, null);
    }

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
            actionBar.a(true);
        }
        long movieId = getIntent().getLongExtra("movieId", 0);
        loadMovieDetail(getIntent().getIntExtra("categoryId", 0), movieId);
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
