/*
 * Gets one device position using Android's LocationManager, without continuous tracking. The
 * newest last-known fix from the enabled providers is used at once. Otherwise one update is
 * requested from GPS or, failing that, the network provider, with a 20-second timer. A fix is
 * stored in MyApplication's static fields and announced on EventBus. No provider, no permission or
 * the timer firing each show MainActivity.commonDialog.
 */
package com.zenreren.homeriders.view.service;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenreren.homeriders.MyApplication;
import com.zenreren.homeriders.model.utils.CurrencyEvent;
import com.zenreren.homeriders.view.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位：取系统最近一次位置（没有就单次定位），写入 MyApplication 并发送 CurrencyEvent 20005；
 * 定位失败时弹出 MainActivity.commonDialog
 */
public class MapService implements LocationListener {
    /**
     * In milliseconds: 20000 ms, so 20 seconds to wait for the single update.
     */
    private static final long TIMEOUT = 20000;
    private final Activity activity;
    private final LocationManager locationManager;
    /**
     * Bound to the main looper, so locate, the timeout and the location callbacks all run on the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs only if no fix arrives first. It cancels the pending request so a late fix can no
     * longer post an event after the failure dialog.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            locationManager.removeUpdates(MapService.this);
            MainActivity.commonDialog.show();
        }
    };

    public MapService(Activity activity) {
        this.activity = activity;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Same as startLocal; both names lead to a single locate pass.
     */
    public void initLocation() {
        startLocal();
    }

    /**
     * Posts instead of calling directly, so locate runs on the main thread whichever thread calls
     * this.
     */
    public void startLocal() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                locate();
            }
        });
    }

    private void locate() {
        try {
            Location best = null;
            // Looks at every enabled provider and keeps the fix with the largest timestamp. For
            // example, a GPS fix at time 1000 beats a network fix at 900.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            // A cached fix is used as it is, however old, and no new update is requested.
            if (best != null) {
                onLocationChanged(best);
                return;
            }
            // GPS is preferred; network is used only when GPS is off.
            String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                    : locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
            if (provider == null) {
                MainActivity.commonDialog.show();
                return;
            }
            locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            // The timer starts after the request, and onLocationChanged removes it.
            handler.postDelayed(timeout, TIMEOUT);
        } catch (SecurityException e) {
            MainActivity.commonDialog.show();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stops the timeout, because this fix counts as success. The call does nothing when no
        // timer is pending, as on the cached-fix path.
        handler.removeCallbacks(timeout);
        MyApplication.Latitude = location.getLatitude();
        MyApplication.Longitude = location.getLongitude();
        // Geocoding runs here on the main thread before the event is posted, so subscribers see
        // all three fields already set.
        MyApplication.Address = getAddress(location);
        // Carries an empty payload with code 20005; subscribers read the position from
        // MyApplication.
        EventBus.getDefault().post(new CurrencyEvent<>("", 20005));
    }

    private String getAddress(Location location) {
        try {
            // Asks the platform Geocoder for at most one address with Chinese locale and returns
            // its first address line.
            List<Address> list = new Geocoder(activity, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                return list.get(0).getAddressLine(0);
            }
        } catch (IOException | IllegalArgumentException ignored) {
        }
        // Returned when geocoding fails or finds nothing.
        return "我的位置";
    }

    /**
     * The single-update flow needs no provider status events, so these callbacks are empty.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
