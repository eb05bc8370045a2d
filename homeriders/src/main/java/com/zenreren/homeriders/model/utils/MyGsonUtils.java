/*
 * Parses JSON with one shared Gson instance, either into a single class or into a generic type
 * such as a List through a TypeToken.
 */
package com.zenreren.homeriders.model.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson 解析
 */
public class MyGsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T getBeanByJson(String json, Class<T> clazz) {
        // Empty input or the literal text "null" returns null without calling Gson.
        if (TextUtils.isEmpty(json) || "null".equals(json)) {
            return null;
        }
        return gson.fromJson(json, clazz);
    }

    public static <T> T getBeanListData(String json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }
}
