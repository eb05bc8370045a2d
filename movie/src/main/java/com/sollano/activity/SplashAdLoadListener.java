/*
 * Glide RequestListener for the splash ad picture: a successful load starts a SkipCountdown on the
 * binding's time TextView with the activity's countdownSeconds, and a failed load sends the
 * activity on through goToMain.
 */
package com.sollano.activity;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sollano.databinding.ActivitySplashBinding;

import work.SkipCountdown;

import kotlin.jvm.internal.Intrinsics;

public final class SplashAdLoadListener implements RequestListener {
    public final SplashActivity activity;

    public SplashAdLoadListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning false lets Glide go on to put the drawable into the target; binding must already
     * be set by SplashActivity.onCreate, or this throws.
     */
    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        SplashActivity activity =this.activity;
        ActivitySplashBinding binding =activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        TextView txt =(TextView) binding.idTaskAdTime;
        Intrinsics.checkNotNullExpressionValue(txt, "binding.idTaskAdTime");
        SplashActivity activity2 =this.activity;
        new SkipCountdown(activity2, txt, activity2.countdownSeconds).start();
        return false;
    }

    /**
     * Returning false leaves Glide's own failure handling to the target as well.
     */
    @Override
    public final boolean onLoadFailed(GlideException failure, Object model, Target target, boolean isFirstResource) {
        activity.goToMain();
        return false;
    }
}
