package com.zenreren.homeriders;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import butterknife.internal.DebouncingOnClickListener;
import com.zenreren.homeriders.presenter.BaseApi;
import com.zenreren.stub.OssServer;
import com.zenreren.stub.RidersApiServer;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the riders app under Robolectric: fresh stand-in servers per test, the app pointed at them, a location fix. */
public class RidersHost extends ExternalResource {
    public RidersApiServer api;
    public OssServer oss;

    @Override
    protected void before() throws Throwable {
        freshProcess();
        api = RidersApiServer.start(0);
        BaseApi.OUTER_BASE_URL = api.baseUrl();
        oss = OssServer.start(8086);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        fix(30.2741, 120.1551);
    }

    @Override
    protected void after() {
        api.stop();
        oss.stop();
        try {
            freshProcess();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What a new process of the app starts with: screens of earlier tests no longer on the static bus, taps enabled, no fix. */
    private static void freshProcess() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance"), clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        bus.setAccessible(true);
        bus.set(null, null);
        clicks.setAccessible(true);
        clicks.set(null, true);
        MyApplication.Latitude = MyApplication.Longitude = 0;
    }

    /** The device's location provider reports this fix. */
    public void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the main looper, its clock going on with real time, until the condition holds, letting background requests finish. */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(50);
        }
    }

    /** Starts, as the system would, the activity that {@code from} asked for last. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + next);
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
