/*
 * Shows a toast for a non-null context and message; the five-argument overload only settles the
 * duration and then hands off to the three-argument form.
 */
package com.common.extensions;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast
 */
public final class ToastUtil {
    public static final void showToast(Context context, CharSequence message, int duration) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(message, "message");
        // The duration is passed to Toast.makeText unchanged, and the toast is shown at once.
        Toast.makeText(context, message, duration).show();
    }

    // Default-argument overload: bit 2 of the mask selects duration 0
    public static void showToast(Context context, CharSequence message, int duration, int mask, Object marker) {
        showToast(context, message, (mask & 2) != 0 ? 0 : duration);
    }

}
