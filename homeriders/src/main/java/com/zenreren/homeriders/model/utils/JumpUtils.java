/*
 * Opens DownApkActivity and passes the update address in the "url" extra.
 */
package com.zenreren.homeriders.model.utils;

import android.app.Activity;
import android.content.Intent;

import com.zenreren.homeriders.view.activity.DownApkActivity;

/**
 * 跳转：更新地址交给下载界面
 */
public class JumpUtils {
    public static void jumptoUrl(Activity activity, String url) {
        activity.startActivity(new Intent(activity, DownApkActivity.class).putExtra("url", url));
    }
}
