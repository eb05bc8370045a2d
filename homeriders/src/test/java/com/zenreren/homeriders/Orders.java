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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.homeriders.model.entity.DSDOrder;
import com.zenreren.homeriders.model.entity.UserInfo;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.model.utils.PreferencesUtils;
import com.zenreren.homeriders.view.activity.LoginActivity;
import com.zenreren.homeriders.view.activity.MainActivity;
import com.zenreren.homeriders.view.fragment.OrderFragment;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the order tests: a rider stored as LoginActivity stores it, stand-in calls, the order tabs' lists and dialogs. */
final class Orders {
    final RidersHost host;
    final String token;

    private Orders(RidersHost host, String token) { this.host = host; this.token = token; }

    /** Logs in at the stand-in and stores the rider under "userInfo" as LoginActivity does. */
    static Orders login(RidersHost host, String phone, String password) throws Exception {
        JsonObject data = new Orders(host, null).call("/distributionUser/login", "phone", phone, "password", password).getAsJsonObject("data");
        UserInfo user = MyGsonUtils.getBeanByJson(data.toString(), UserInfo.class);
        user.setPhone(phone);
        PreferencesUtils.get(RuntimeEnvironment.getApplication()).putObject("userInfo", user);
        return new Orders(host, data.get("access_token").getAsString());
    }

    /** Rider 1 starts the app: the launcher's auto-login opens MainActivity. */
    static MainActivity main(RidersHost host) throws Exception {
        return login(host, "13800000001", "123456").start();
    }

    MainActivity start() {
        return RidersHost.follow(Robolectric.buildActivity(LoginActivity.class).setup().get(), MainActivity.class);
    }

    static void noFix() {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    JsonObject call(String path, String... form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.api.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("access_token", token);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) body.append(i > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) { return new JsonParser().parse(in).getAsJsonObject(); }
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
