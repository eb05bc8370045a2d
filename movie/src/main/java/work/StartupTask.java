/*
 * Loads the splash screen's cached data into the shared Data, then shows the splash ad. It parses
 * the cached category JSON into MovieCategory, rebuilds the ad map keyed by each ad's category id,
 * and restores the last-update time. Any exception is printed and skipped, so showSplashAd runs
 * afterwards in every case.
 */
package work;

import com.google.gson.Gson;
import com.sollano.Data;
import com.sollano.MyApplication;
import com.sollano.activity.SplashActivity;
import com.sollano.dto.AdDto;
import com.sollano.dto.MovieCategory;
import com.sollano.utils.FileCacheUtil;

import java.util.ArrayList;

/**
 * The splash screen's start-up work: puts the cached categories and their ads (grouped by slot)
 * into the app data, then shows the splash ad.
 */
public final class StartupTask implements Runnable {
    private final SplashActivity activity;

    public StartupTask(SplashActivity activity, int code) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Data data = MyApplication.instance.movieData;
        try {
            String cachedCategory = new FileCacheUtil(activity).getCache("movieCategory");
            // An empty cache leaves the previous category and ad map as they were.
            if (cachedCategory.length() > 0) {
                MovieCategory category = new Gson().fromJson(cachedCategory, MovieCategory.class);
                data.setMovieCategory(category);
                // Clearing first drops ads from an earlier load. Each ad is then appended to its
                // id's list, which is created the first time that id appears.
                data.getAdMap().clear();
                for (AdDto adDto : category.getAdDtoList()) {
                    if (data.getAdMap().get(adDto.getCategoryId()) == null) {
                        data.getAdMap().put(adDto.getCategoryId(), new ArrayList<AdDto>());
                    }
                    data.getAdMap().get(adDto.getCategoryId()).add(adDto);
                }
            }
            String cachedTime = new FileCacheUtil(activity).getCache("movieCategoryTime");
            if (cachedTime.length() > 0) {
                // A non-numeric cached time throws, which the catch absorbs after the category has
                // already been applied.
                data.setLastUpdate(Long.parseLong(cachedTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SplashActivity.showSplashAd(activity);
    }
}
