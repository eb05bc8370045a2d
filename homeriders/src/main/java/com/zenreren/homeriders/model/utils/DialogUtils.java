/*
 * One shared progress dialog. showWithStatus first dismisses any dialog still showing, so at most
 * one is up, and disMissDialog does nothing when none is showing.
 */
package com.zenreren.homeriders.model.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中弹窗（同一时间只有一个）
 */
public class DialogUtils {
    private static ProgressDialog dialog;

    public static void showWithStatus(Context context, String status) {
        disMissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(status);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void disMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing the field also drops the context the dialog was built with.
        dialog = null;
    }
}
