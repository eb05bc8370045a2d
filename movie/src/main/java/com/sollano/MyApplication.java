/*
 * Application subclass exposing the shared Data singleton as movieData and a static instance taken
 * from AppHolder.INSTANCE.
 */
package com.sollano;

import android.app.Application;

import state.AppHolder;

public final class MyApplication extends Application {
    public final Data movieData = Data.getInstance();

    public final static MyApplication instance = AppHolder.INSTANCE;

    public MyApplication() {
        this(0);
    }

    public MyApplication(int i) {
        super();
    }
}
