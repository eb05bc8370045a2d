/*
 * Reads the screen width and height in pixels from the activity's display metrics at construction.
 * The fields are final, so they keep those values after a rotation.
 */
package com.zenreren.homeriders.model.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）
 */
public class SizeUtils {
    public final int screenWidth;
    public final int screenHeight;

    public SizeUtils(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
