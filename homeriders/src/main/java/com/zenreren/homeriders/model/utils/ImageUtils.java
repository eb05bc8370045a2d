/*
 * Loads an image from a full URL or a local file path into an ImageView with Glide, using the
 * view's own context.
 */
package com.zenreren.homeriders.model.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片显示（完整网址或本地路径）
 */
public class ImageUtils {
    public static void displayCompleteUrl(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
