package com.zenreren.homeriders;

import android.app.Dialog;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.zenreren.homeriders.model.entity.DSDOrder;
import com.zenreren.homeriders.view.activity.LoginActivity;
import com.zenreren.homeriders.view.activity.MainActivity;
import com.zenreren.homeriders.view.fragment.OrderFragment;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the order tests: a rider stored as LoginActivity stores it, stand-in calls, the order tabs' lists and dialogs. */
final class Orders {
    private Orders() {}

    /** Rider 1 starts the app: the launcher's auto-login opens MainActivity. */
    static MainActivity main(RidersHost host) throws Exception {
        return Rider.login(host, "13800000001", "123456").start();
    }

    static void noFix() {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    static OrderFragment orders(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof OrderFragment) return (OrderFragment) f;
        throw new AssertionError("no order page");
    }

    /** The order tab shown now: 0 待抢单, 1 待取货, 2 待送达. */
    static int shownTab(MainActivity main) {
        OrderFragment page = orders(main);
        for (int i = 0; i < 3; i++) if (page.fragmentList.get(i).isVisible()) return i;
        return -1;
    }

    /** Taps the order tab and waits until its list is shown. */
    static void tab(MainActivity main, int i) throws InterruptedException {
        ((ViewGroup) main.findViewById(R.id.money_tab_host)).getChildAt(i).performClick();
        RidersHost.waitFor(() -> shownTab(main) == i, 5000);
    }

    static ListView list(MainActivity main, int tab) {
        return (ListView) orders(main).fragmentList.get(tab).getView().findViewById(R.id.listView);
    }

    static List<String> rows(ListView list) {
        List<String> nums = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) nums.add(((DSDOrder) list.getAdapter().getItem(i)).getOrderNum());
        return nums;
    }

    static void waitRows(ListView list, List<String> expected) throws InterruptedException {
        RidersHost.waitFor(() -> rows(list).equals(expected), 15000);
    }

    /** Scrolls the list to the order's row and gives the row on screen. */
    static View row(ListView list, String orderNum) throws InterruptedException {
        int pos = rows(list).indexOf(orderNum);
        list.setSelection(pos);
        RidersHost.waitFor(() -> list.getFirstVisiblePosition() <= pos && pos <= list.getLastVisiblePosition(), 5000);
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    static void click(ListView list, String orderNum) throws InterruptedException {
        int pos = rows(list).indexOf(orderNum);
        list.performItemClick(row(list, orderNum), pos, pos);
    }

    /** Answers the dialog shown last, after checking what it asks. */
    static void answer(String question, boolean ok) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, text(dialog.findViewById(android.R.id.content), R.id.dialog_msg));
        tap(dialog.findViewById(ok ? R.id.dialog_right : R.id.dialog_left));
    }

    /** A finger pull on the refresh layout: down (dy > 0) refreshes, up loads more. */
    static void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] at = {y, y + dy / 2, y + dy, y + dy};
        for (int i = 0; i < actions.length; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], x, at[i], 0));
    }

    /** A tap, and the main looper runs what it posted. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }
}
