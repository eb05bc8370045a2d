/*
 * Reports and clears Glide's image caches through one shared instance. getCacheSize sums the disk
 * cache directory recursively and formats the total with a binary unit. clearImageAllCache empties
 * the memory cache on the calling thread and the disk cache on a helper thread that it waits for.
 */
package com.zenreren.homeriders.model.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Glide 图片缓存大小与清理
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    public String getCacheSize(Context context) {
        double size = folderSize(Glide.getPhotoCacheDir(context));
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB. For example, 3,145,728
        // bytes becomes 3.00MB, and anything beyond GB stays in GB.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.CHINA, "%.2f%s", size, units[i]);
    }

    public void clearImageAllCache(final Context context) {
        Glide.get(context).clearMemory();
        // 磁盘缓存只能在后台线程清理；等它清完，调用方随后读到的就是新的大小
        Thread thread = new Thread(() -> Glide.get(context).clearDiskCache());
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Returns 0 for a null or missing path, the length for a file, and the sum over every nested
     * file for a folder.
     */
    private long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += folderSize(f);
            }
        }
        return size;
    }
}
