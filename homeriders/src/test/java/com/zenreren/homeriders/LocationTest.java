/*
 * Checks how the main screen handles the location fix served by the test host. With a fix,
 * MyApplication's static latitude, longitude and address fill in. The server's rider info receives
 * the same coordinates, and a head image set beforehand is left alone. Without a usable fix, the
 * retry dialog comes back after every OK until host.fix supplies real coordinates; then the grab
 * list loads and the dialog stays closed.
 */
package com.zenreren.homeriders;

import android.app.Dialog;
import com.google.gson.JsonObject;
import com.zenreren.homeriders.view.activity.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** Location: the fix is stored and reported; no fix shows "定位失败，是否重新定位?", whose OK tries again. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    @Rule public RidersHost host = new RidersHost();
    /**
     * Exceptions thrown inside EventBus subscribers land here and must still be absent after the
     * zero-coordinate retry.
     */
    private final List<Throwable> failures = new ArrayList<>();



    @Subscribe
    public void failed(SubscriberExceptionEvent event) {
        failures.add(event.throwable);
    }

    @Test
    public void fixIsStoredAndReportedWithoutTouchingTheHeadImage() throws Exception {
        Rider rider = Rider.login(host, "13800000001", "123456");
        rider.call("/distributionUser/edit", "headImg", "image/face.jpg");
        rider.start();
        RidersHost.waitFor(() -> MyApplication.Latitude == 30.2741 && info(rider).get("longitude").getAsDouble() == 120.1551, 15000);
        assertEquals(120.1551, MyApplication.Longitude, 0);
        assertNotNull(MyApplication.Address);
        // Lets another one and a half seconds of wall time pass after the fix is reported, then
        // rereads the head image from the server.
        long end = System.currentTimeMillis() + 1500;
        RidersHost.waitFor(() -> System.currentTimeMillis() > end, 5000);
        assertEquals("image/face.jpg", info(rider).get("headImg").getAsString());
    }

    @Test
    public void noFixShowsTheDialogAndItsOkTriesAgain() throws Exception {
        Rider rider = Rider.login(host, "13800000001", "123456");
        Orders.noFix();
        MainActivity main = rider.start();
        // Registering this test lets failed receive SubscriberExceptionEvent while the retries
        // run.
        EventBus.getDefault().register(this);
        Dialog dialog = MainActivity.commonDialog;
        RidersHost.waitFor(dialog::isShowing, 5000);
        Orders.answer("定位失败，是否重新定位?", true);
        RidersHost.waitFor(dialog::isShowing, 5000);
        // A 0,0 fix still counts as no position: the dialog returns and the server latitude stays
        // 0.
        host.fix(0, 0);
        Orders.answer("定位失败，是否重新定位?", true);
        RidersHost.waitFor(dialog::isShowing, 5000);
        assertEquals(0, info(rider).get("latitude").getAsDouble(), 0);
        assertEquals("[]", failures.toString());
        host.fix(30.2603, 120.169);
        Orders.answer("定位失败，是否重新定位?", true);
        RidersHost.waitFor(() -> info(rider).get("latitude").getAsDouble() == 30.2603, 15000);
        RidersHost.waitFor(() -> !Orders.rows(Orders.list(main, 0)).isEmpty(), 15000);
        assertFalse(dialog.isShowing());
    }

    private static JsonObject info(Rider rider) {
        try {
            return rider.call("/distributionUser/getInfo").getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
