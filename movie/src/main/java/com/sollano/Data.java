/*
 * Holds app-wide state in one shared object: the last update time, a main and a sub movie
 * category, the imei string, two integer-keyed maps of ad lists and an integer-keyed map of
 * Pagination pages. Holder builds that object once with every default applied, and both
 * getInstance and Companion.getInstance return it. The getters hand out the live maps, so entries
 * one caller puts in are seen by every other reader. The adapter code reads the ad list stored
 * under MenuConfig's tab two key from getAdMap.
 */
package com.sollano;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import com.sollano.dto.AdDto;
import com.sollano.dto.MovieCategory;
import com.sollano.dto.Pagination;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数据
 */
public final class Data extends Application {
    /**
     * Companion.getInstance just calls the static getInstance, so both routes reach the same
     * object.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned when Data is class-initialised, from the object Holder constructs itself;
     * getInstance returns this field, not the Application object the platform creates.
     */
    public static final Data instance = Holder.INSTANCE.getInstance();
    private long lastUpdate;
    private MovieCategory movieCategory;
    private MovieCategory subCategory;
    private String imei;
    /**
     * Ad lists keyed by an integer; MovieListAdapter reads the entry under MenuConfig's tab two
     * value (2) and treats a missing or empty list as "no ads".
     */
    private HashMap<Integer, ArrayList<AdDto>> adMap;
    private HashMap<Integer, ArrayList<AdDto>> adSubMap;
    /**
     * Pagination pages keyed by an integer, starting empty.
     */
    private HashMap<Integer, Pagination> movieListMap;

    public Data() {
        // Mask 127 = 1+2+4+8+16+32+64 sets all seven default bits, so every argument given here is
        // ignored and replaced by its default.
        this(0L, null, null, null, null, null, null, 127, null);
    }

    /**
     * The imei and all three maps must be non-null and are checked before any field is set; the
     * two categories may be null.
     */
    public Data(long lastUpdate, MovieCategory movieCategory, MovieCategory subCategory, String imei, HashMap<Integer, ArrayList<AdDto>> adMap, HashMap<Integer, ArrayList<AdDto>> adSubMap, HashMap<Integer, Pagination> movieListMap) {
        Intrinsics.checkParameterIsNotNull(imei, "imei");
        Intrinsics.checkParameterIsNotNull(adMap, "map");
        Intrinsics.checkParameterIsNotNull(adSubMap, "mapSub");
        Intrinsics.checkParameterIsNotNull(movieListMap, "movieListMap");
        this.lastUpdate = lastUpdate;
        this.movieCategory = movieCategory;
        this.subCategory = subCategory;
        this.imei = imei;
        this.adMap = adMap;
        this.adSubMap = adSubMap;
        this.movieListMap = movieListMap;
    }

    public /* synthetic */ Data(long lastUpdate, MovieCategory movieCategory, MovieCategory subCategory, String imei, HashMap adMap, HashMap adSubMap, HashMap movieListMap, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Each mask bit, in parameter order, swaps one argument for its default: 1 → time 0, 2 and
        // 4 → null categories, 8 → empty imei, 16/32/64 → a fresh HashMap. For example, mask 8
        // alone keeps every argument except imei, which becomes "".
        this((mask & 1) != 0 ? 0 : lastUpdate, (mask & 2) != 0 ? (MovieCategory) null : movieCategory, (mask & 4) != 0 ? (MovieCategory) null : subCategory, (mask & 8) != 0 ? "" : imei, (mask & 16) != 0 ? new HashMap() : adMap, (mask & 32) != 0 ? new HashMap() : adSubMap, (mask & 64) != 0 ? new HashMap() : movieListMap);
    }

    public static final Data getInstance() {
        return instance;
    }

    public final long getLastUpdate() {
        return lastUpdate;
    }

    public final void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public final void setMovieCategory(MovieCategory movieCategory) {
        this.movieCategory = movieCategory;
    }

    public final void setImei(String imei) {
        // Rejects null so the constructor's rule that imei is non-null still holds after a set.
        Intrinsics.checkParameterIsNotNull(imei, "<set-?>");
        this.imei = imei;
    }

    public final MovieCategory getMovieCategory() {
        return movieCategory;
    }

    public final void setSubCategory(MovieCategory subCategory) {
        this.subCategory = subCategory;
    }

    public final MovieCategory getSubCategory() {
        return subCategory;
    }

    public final String getImei() {
        return imei;
    }

    public final HashMap<Integer, ArrayList<AdDto>> getAdMap() {
        return adMap;
    }

    public final HashMap<Integer, ArrayList<AdDto>> getAdSubMap() {
        return adSubMap;
    }

    public final HashMap<Integer, Pagination> getMovieListMap() {
        return movieListMap;
    }

    private static final class Holder {
        public static final Holder INSTANCE = new Holder();
        /**
         * Built with mask 127, so the shared instance starts with time 0, no categories, an empty
         * imei and three new empty maps.
         */
        private static final Data dataInstance = new Data(0, null, null, null, null, null, null, 127, null);

        private Holder() {
        }

        public final Data getInstance() {
            return dataInstance;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final Data getInstance() {
            return Data.getInstance();
        }
    }
}
