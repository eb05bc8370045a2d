/*
 * Declares a native method, from the library loaded by the static block, returning a string key
 * derived from a context, IMEI and timestamp.
 */
package com.sollano.jni;

import android.content.Context;

public final class Verify {
    public final native String headerRequestKey(Context context,
                                                String imei,
                                                String timestamp);
    public static final class Companion {
        private Companion(){}
    }

    static {
        System.loadLibrary("verify");
    }

    public static final Companion Companion = new Companion();
}
