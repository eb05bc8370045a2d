/*
 * Checks the completed-orders screen for a rider given extra deliveries. The first page fills to
 * fifteen rows and the month summary texts match the server's counts. An upward drag at the end of
 * the list appends a row, and a downward drag at the top reloads back to fifteen. Both call
 * buttons on the first row open a titled dialog whose right button starts ACTION_CALL to the shop
 * or customer phone. MoneyTest reuses the static pull helper for the same gestures.
 */
package com.zenreren.homeriders;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.zenreren.homeriders.model.entity.DoneOrder;
import com.zenreren.homeriders.view.activity.DoneOrderActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Completed orders: pages with pull and load more, month counts, call dialogs that dial. */
@RunWith(RobolectricTestRunner.class)
public class DoneOrderTest {
    @Rule public RidersHost host = new RidersHost();

    @Test
    public void pagesCountsAndCalls() throws Exception {
        Rider.login(host, "13800000001", "123456").deliver(1, 10);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        DoneOrderActivity done = Rider.open(DoneOrderActivity.class, null);
        ListView list = done.findViewById(R.id.listView);
        // Also waits for at least one laid-out child, because the call checks at the end read
        // views from child 0.
        RidersHost.waitFor(() -> list.getCount() == 15 && list.getChildCount() > 0, 15000);
        Rider.waitText(done, R.id.tv_ben_month, "本月累计13单");
        assertEquals("上月累计3单", Rider.text(done, R.id.tv_last_month));

        View refresh = done.findViewById(R.id.refresh);
        // The drag is only sent once the list can no longer scroll down, so it lands at the end of
        // the list rather than scrolling it.
        list.setSelection(14);
        RidersHost.waitFor(() -> !list.canScrollVertically(1), 5000);
        pull(refresh, -300);
        RidersHost.waitFor(() -> list.getCount() == 16, 15000);
        list.setSelection(0);
        RidersHost.waitFor(() -> !list.canScrollVertically(-1), 5000);
        // A positive dy drags downward from the top of the list, and the count falls back to one
        // page of fifteen.
        pull(refresh, 300);
        RidersHost.waitFor(() -> list.getCount() == 15, 15000);

        DoneOrder first = (DoneOrder) list.getItemAtPosition(0);
        call(done, list.getChildAt(0).findViewById(R.id.s_call), "拨打商家电话", first.getShop().getPhone());
        call(done, list.getChildAt(0).findViewById(R.id.u_call), "拨打用户电话", first.getAddress().getPhone());
    }

    private static void call(DoneOrderActivity done, View button, String title, String phone) {
        Rider.click(button);
        View dialog = Rider.dialog().getWindow().getDecorView();
        assertEquals(title, Rider.text(dialog, R.id.dialog_title));
        assertEquals(phone, Rider.text(dialog, R.id.dialog_msg));
        Rider.click(dialog.findViewById(R.id.dialog_right));
        Intent dial = Rider.started(done);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    /** A finger drag on the refresh layout: down, move by dy, up. */
    static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        // Centred horizontally, with y starting half of dy before the middle so the drag is
        // symmetric around it; for dy -300 on a 600-high layout, y goes 450, 300, 150.
        int x = layout.getWidth() / 2, y = layout.getHeight() / 2 - dy / 2;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
