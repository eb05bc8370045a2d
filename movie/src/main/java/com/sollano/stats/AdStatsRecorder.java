package com.sollano.stats;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sollano.utils.FileCache;

/**
 * Counts movie-detail views and download clicks in the file cache; a download click hands the
 * link to the system.
 */
public final class AdStatsRecorder {
    private final Context context;

    public AdStatsRecorder(Context context) {
        this.context = context;
    }

    public final void recordDetailView() {
        count("detailViewTimes");
    }

    public final void recordDownloadClick(View button, String link) {
        count("downloadClickTimes");
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private void count(String cacheFileName) {
        FileCache cache = new FileCache(context);
        String times = cache.readCache(cacheFileName);
        cache.writeCache(String.valueOf("".equals(times) ? 1 : Integer.parseInt(times) + 1), cacheFileName);
    }
}
