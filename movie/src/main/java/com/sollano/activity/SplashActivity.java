/*
 * Full-screen splash screen that either shows one full-screen ad or moves straight on to
 * MainActivity. onCreate builds the view binding, hides the action bar and status bar, and starts
 * a StartupTask on a background thread. showSplashAd picks an ad from the list under key 4 of the
 * shared ad map, rotating through it with a per-day show count kept in FileCacheUtil. It then
 * resolves the ad's picture URL and posts a DispatchRunnable carrying that URL to the UI thread.
 * SplashAdLoadListener later either starts the skip countdown or calls goToMain, which starts
 * MainActivity at most once.
 */
package com.sollano.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import com.sollano.databinding.ActivitySplashBinding;

import com.sollano.MyApplication;
import com.sollano.R;
import com.sollano.dto.AdDto;
import com.sollano.utils.FileCacheUtil;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

import kotlin.text.StringsKt;

import tasks.DispatchRunnable;

import state.AdTypes;

import work.StartupTask;

import kotlin.jvm.internal.Intrinsics;

import org.apache.commons.lang3.StringUtils;

public final class SplashActivity extends AppCompatActivity {
    /**
     * Seconds handed to SkipCountdown by SplashAdLoadListener once the ad picture has loaded.
     */
    public int countdownSeconds = 3;

    public final Handler handler;

    /**
     * Set in onCreate; SplashAdLoadListener throws an uninitialized-property error if it reads
     * this before then.
     */
    public ActivitySplashBinding binding;

    /**
     * 广告信息
     */
    public AdDto currentAd;

    /**
     * 是否在跳转页面
     */
    public boolean isNavigating=false;

    public final CompositeSubscription resultHolder = new CompositeSubscription();

    public static final int defaultIndex = 0;

    /**
     * Looper.myLooper() is null on a thread without a Looper, so checkNotNull throws there; the
     * activity has to be constructed on a thread that has one, such as the main thread.
     */
    public SplashActivity() {
        Looper myLooper = Looper.myLooper();
        Intrinsics.checkNotNull(myLooper);
        this.handler = new Handler(myLooper);
    }

    /**
     * Static and given the activity explicitly; the cache reads and writes run on the calling
     * thread, and only the picture hand-off goes through runOnUiThread.
     */
    public static final void showSplashAd(final SplashActivity splashActivity) {
        MyApplication application = MyApplication.instance;
        HashMap<Integer, ArrayList<AdDto>> adDtoMap = application.movieData.getAdMap();
        AdTypes.Companion.getClass();
        // No list under key 4 means no splash ad, so the screen moves straight on to MainActivity.
        if (adDtoMap.get(4) == null) {
            splashActivity.goToMain();
            return;
        }

        int shownCount = defaultIndex;

        final ArrayList ads = application.movieData.getAdMap().get(4);
        // Any failure reading or parsing the cache leaves shownCount at 0, so the first ad is shown.
        try {
            // The cache holds two strings: lastFullAdShowTime in epoch milliseconds and
            // currentFullAdShowTimes, the count for that day.
            String lastShowTime =new FileCacheUtil(splashActivity).getCache("lastFullAdShowTime");
            Calendar today =Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(today, "getInstance()");
            if (StringUtils.isNotEmpty(lastShowTime)) {
                Calendar lastShown =Calendar.getInstance();
                Intrinsics.checkNotNullExpressionValue(lastShown, "getInstance()");
                lastShown.setTimeInMillis(Long.parseLong(lastShowTime));
                // When this check on the saved time against now passes, the stored show count is
                // raised by one and saved. Otherwise the timestamp is reset to now and the count
                // to 0, so shownCount stays 0.
                if (org.apache.commons.lang3.time.DateUtils.isSameDay(lastShown, today)) {
                    // Example: a new day resets the count and shows index 0; the next launch that
                    // day reads 0 and uses 1, the one after reads 1 and uses 2.
                    shownCount = (Integer.parseInt(new FileCacheUtil(splashActivity).getCache("currentFullAdShowTimes")) + 1);
                    //保存记录
                    try {
                        // A failed write is ignored, so this launch still moves on but the next
                        // one rereads the old count.
                        new FileCacheUtil(splashActivity).setCache(String.valueOf(shownCount), "currentFullAdShowTimes");
                    } catch (Exception e) {
                    }
                } else {
                    //保存记录
                    new FileCacheUtil(splashActivity).setCache(String.valueOf(today.getTimeInMillis()), "lastFullAdShowTime");
                    // Only this branch and the first-run branch rewrite the timestamp, so it keeps
                    // the time of the day's first show, not the latest one.
                    new FileCacheUtil(splashActivity).setCache(String.valueOf(0), "currentFullAdShowTimes");
                }
            } else {
                //保存记录
                new FileCacheUtil(splashActivity).setCache(String.valueOf(today.getTimeInMillis()), "lastFullAdShowTime");
                // First run, or an empty saved time: the record starts from now with a count of 0.
                new FileCacheUtil(splashActivity).setCache(String.valueOf(0), "currentFullAdShowTimes");
            }
        } catch (Exception e) {
        }

        Intrinsics.checkNotNull(ads);
        // Picks an ad by rotating through the list, e.g. with 3 ads and a stored count of 4, shownCount
        // becomes 5 and 5 % 3 picks index 2. The list must be non-empty, since only a null list
        // was sent to goToMain above.
        splashActivity.currentAd = (AdDto) ads.get(shownCount % ads.size());
        String ipAddress = splashActivity.getString(R.string.domain);
        // Base for relative image paths: the domain string, then the bundled domain2 string, each
        // used only when the one before is empty.
        if (ipAddress.length() == 0) {
            ipAddress = splashActivity.getString(R.string.domain);
            if (ipAddress.length() == 0) {
                ipAddress = splashActivity.getString(R.string.domain2);
                Intrinsics.checkNotNullExpressionValue(ipAddress, "getString(R.string.domain2)");
            }
        }
        // Mutable box that hands the resolved URL to the DispatchRunnable, which reads it later on
        // the UI thread.
        final Ref.ObjectRef holder = new Ref.ObjectRef();

        AdDto desc =splashActivity.currentAd;
        Intrinsics.checkNotNull(desc);
        String picUrl = desc.getPicUrl();
        if (!StringsKt.startsWith(picUrl, "http://", false)) {
            AdDto desc1 =splashActivity.currentAd;
            Intrinsics.checkNotNull(desc1);
            String adPicUrl = desc1.getPicUrl();
            if (!StringsKt.startsWith(adPicUrl, "https://", false)) {
                AdDto desc2 =splashActivity.currentAd;
                Intrinsics.checkNotNull(desc2);
                picUrl = ipAddress + "/" + desc2.getPicUrl();
                holder.element = picUrl;
                // All three branches post the same DispatchRunnable with code 7; they differ only
                // in the URL placed in holder.
                splashActivity.runOnUiThread(new DispatchRunnable(7, splashActivity, holder));
            } else {
                AdDto desc3 =splashActivity.currentAd;
                Intrinsics.checkNotNull(desc3);
                picUrl = desc3.getPicUrl();
                holder.element = picUrl;
                splashActivity.runOnUiThread(new DispatchRunnable(7, splashActivity, holder));
            }
        } else {
            AdDto desc22 =splashActivity.currentAd;
            Intrinsics.checkNotNull(desc22);
            picUrl = desc22.getPicUrl();
            holder.element = picUrl;
            splashActivity.runOnUiThread(new DispatchRunnable(7, splashActivity, holder));
        }


    }

    /**
     * isNavigating makes repeated calls, such as a load failure reported by SplashAdLoadListener,
     * start MainActivity only once.
     */
    public final void goToMain() {
        if (!isNavigating){
            isNavigating=true;
            Intent intent = new Intent();
            intent.setClass(this,MainActivity.class);
            startActivity(intent);
            // finish() takes the splash off the back stack, so Back from MainActivity does not
            // return here.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View inflate = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        int id = R.id.fullscreen_content;
        // Each lookup stores its ID in id first, so the exception at the end names the first view
        // that is missing.
        ImageView image =(ImageView) inflate.findViewById(id);
        if (image != null) {
            id = R.id.id_Skip;
            LinearLayout layout = (LinearLayout) inflate.findViewById(id);
            if (layout != null) {
                id = R.id.id_task_ad_time;
                TextView id_task_ad_time =(TextView) inflate.findViewById(id);
                if (id_task_ad_time != null) {
                    id = R.id.id_task_ad_tips;
                    TextView id_task_ad_tips =(TextView) inflate.findViewById(id);
                    if (id_task_ad_tips != null) {
                        FrameLayout frameLayout = (FrameLayout) inflate;
                        this.binding = new ActivitySplashBinding(frameLayout, image, layout, id_task_ad_time, id_task_ad_tips);
                        setContentView(frameLayout);

                        //隐藏ActionBar
                        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
                        if (actionBar != null) {
                            actionBar.setDisplayHomeAsUpEnabled(false);
                        }
                        android.support.v7.app.ActionBar actionBar2 = getSupportActionBar();
                        if (actionBar2 != null) {
                            actionBar2.hide();
                        }
                        //隐藏状态栏
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            WindowInsetsController insetsController = getWindow().getInsetsController();
                            Intrinsics.checkNotNull(insetsController);
                            insetsController.hide(WindowInsets.Type.statusBars());
                        } else {
                            WindowManager.LayoutParams attrs = getWindow().getAttributes();
                            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                            getWindow().setAttributes(attrs);
                        }

                        getWindow().addFlags(256);
                        getWindow().addFlags(512);

                        // The StartupTask runs off the main thread; onCreate returns here, so the
                        // exception below is reached only when a view is missing.
                        final StartupTask startupTask =new StartupTask(this, 0);
                        new Thread(startupTask).start();
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
    }
}
