/*
 * Starts navigation by handing a geo: URI to the installed map apps through a system chooser.
 */
package com.zenreren.homeriders.model.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * 导航：由系统列出可导航的地图应用供选择
 */
public class NavUtil {
    public static void showChoiceNaviWayDialog(Activity activity, LatLng start, LatLng end, String startName, String endName) {
        // Builds geo:startLat,startLng?q=endLat,endLng(endName) with the name URI-encoded. For
        // example: geo:30.1,120.2?q=30.3,120.4(Shop).
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + start.latitude + "," + start.longitude
                + "?q=" + end.latitude + "," + end.longitude + "(" + Uri.encode(endName) + ")"));
        // When no installed app can handle the URI, the user gets a toast and no chooser opens.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Tools.ShowInfo(activity, "未找到可用的地图应用");
            return;
        }
        activity.startActivity(Intent.createChooser(intent, "选择导航方式"));
    }
}
