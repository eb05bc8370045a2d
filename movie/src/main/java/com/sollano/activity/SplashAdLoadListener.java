package com.sollano.activity;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.fragment.app.g_2;

import request.LoadListener;

import engine.LoadFailure;

import work.SkipCountdown;

import checks.NullChecks;

public final class SplashAdLoadListener implements LoadListener {
    public final SplashActivity activity;

    public SplashAdLoadListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onResourceReady(Object obj) {
        Drawable drawable = (Drawable) obj;
        SplashActivity activity =this.activity;
        g_2 binding =activity.binding;
        // binding is set in onCreate, so null here means the layout was never bound.
        if (binding == null) {
            NullChecks.throwUninitialized("binding");
            throw null;
        }
        TextView txt =(TextView) binding.h;
        NullChecks.checkExpressionNotNull("binding.idTaskAdTime", txt);
        SplashActivity activity2 =this.activity;
        // The skip countdown starts only once the ad image is ready, using the activity's
        // countdownSeconds.
        new SkipCountdown(activity2, txt, activity2.countdownSeconds).start();
        return false;
    }

    @Override
    public final boolean onLoadFailed(LoadFailure failure) {
        // A failed image load skips the ad and goes to the main screen.
        activity.goToMain();
        return false;
    }
}
