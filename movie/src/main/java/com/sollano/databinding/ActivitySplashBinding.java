/*
 * Holds the splash layout's root FrameLayout and four of its child views, assigned once in the
 * constructor. Code such as the splash picture loader reaches them as fields instead of looking up
 * ids.
 */
package com.sollano.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of activity_splash (the class the view-binding generator writes).
 */
public final class ActivitySplashBinding {
    public final FrameLayout rootView;
    public final ImageView fullscreenContent;
    public final LinearLayout idSkip;
    public final TextView idTaskAdTime;
    public final TextView idTaskAdTips;

    public ActivitySplashBinding(FrameLayout rootView, ImageView fullscreenContent, LinearLayout idSkip, TextView idTaskAdTime, TextView idTaskAdTips) {
        this.rootView = rootView;
        this.fullscreenContent = fullscreenContent;
        this.idSkip = idSkip;
        this.idTaskAdTime = idTaskAdTime;
        this.idTaskAdTips = idTaskAdTips;
    }
}
