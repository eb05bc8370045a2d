/*
 * Reads and writes strings in the app's private "homeriders" preferences file. putObject stores
 * any object as Gson JSON under a key.
 */
package com.zenreren.homeriders.model.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 偏好设置；对象以 Gson JSON 保存
 */
public class PreferencesUtils {
    private final SharedPreferences sp;

    private PreferencesUtils(Context context) {
        // Uses the application context, so the wrapper keeps no reference to an activity.
        sp = context.getApplicationContext().getSharedPreferences("homeriders", Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new wrapper, but every wrapper reads the same file.
     */
    public static PreferencesUtils get(Context context) {
        return new PreferencesUtils(context);
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, and the new value can be read at once.
        sp.edit().putString(key, value).apply();
    }

    public void putObject(String key, Object value) {
        put(key, new Gson().toJson(value));
    }
}
