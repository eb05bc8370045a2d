/*
 * Stateless static Android helpers for messages, connectivity, the soft keyboard, phone calls,
 * photo picking and money formatting.
 */
package com.zenreren.homeriders.model.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.math.BigDecimal;

import me.iwf.photopicker.PhotoPicker;

/**
 * 常用工具
 */
public class Tools {

    public static void ShowInfo(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /** 有拨号权限直接拨打，否则打开拨号盘 */
    public static void startCall(Context context, String phone) {
        // ACTION_CALL needs the CALL_PHONE permission. Without it, ACTION_DIAL only fills in the
        // dialer and the user has to press call.
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        context.startActivity(new Intent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** 选图结果在 "SELECTED_PHOTOS" 下返回 */
    public static void startPhotoPicker(Activity activity, int maxCount, int requestCode) {
        PhotoPicker.builder().setPhotoCount(maxCount).start(activity, requestCode);
    }

    public static String getMoneyDoubleToString(double money, int scale) {
        // Rounds half up to the given scale and avoids scientific notation. For example, 12.345
        // with scale 2 gives "12.35", and 5 with scale 2 gives "5.00".
        return BigDecimal.valueOf(money).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
