/*
 * Arranges test state the way a logged-in rider would. login posts to the API server, stores the
 * returned user with its phone under userInfo in preferences, and keeps the access token for later
 * calls. start then opens LoginActivity, which finds the stored user and starts MainActivity. The
 * static helpers open screens with a data extra, tap views, read texts, and wait on texts or
 * toasts by running the main looper.
 */
package com.zenreren.homeriders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.homeriders.model.entity.UserInfo;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.model.utils.PreferencesUtils;
import com.zenreren.homeriders.view.activity.LoginActivity;
import com.zenreren.homeriders.view.activity.MainActivity;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Me-page and money tests: a rider stored as LoginActivity stores it, stand-in calls that arrange data, what screens show. */
final class Rider {
    /**
     * Supplies the API base URL for every call.
     */
    private final RidersHost host;
    /**
     * Sent as the access_token header on every call; it is null only for the login request itself.
     */
    private final String token;

    private Rider(RidersHost host, String token) { this.host = host; this.token = token; }

    static Rider login(RidersHost host, String phone, String password) throws Exception {
        // Logs in with a token-less Rider; the reply's data object supplies both the stored user
        // and the token.
        JsonObject data = new Rider(host, null).call("/distributionUser/login", "phone", phone, "password", password).getAsJsonObject("data");
        UserInfo user = MyGsonUtils.getBeanByJson(data.toString(), UserInfo.class);
        // The phone is taken from the argument and set before the user is stored.
        user.setPhone(phone);
        PreferencesUtils.get(RuntimeEnvironment.getApplication()).putObject("userInfo", user);
        return new Rider(host, data.get("access_token").getAsString());
    }

    /** The app starts from the launcher: its auto-login opens MainActivity. */
    MainActivity start() {
        // At setup, LoginActivity must start MainActivity by itself because a user is already
        // stored; follow fails otherwise.
        return RidersHost.follow(Robolectric.buildActivity(LoginActivity.class).setup().get(), MainActivity.class);
    }

    /**
     * Posts the form as URL-encoded UTF-8 values after unencoded names and parses the JSON reply.
     * The form must hold name/value pairs, since each name is read together with the next element;
     * for example, call(p, "orderId", "3") sends orderId=3.
     */
    JsonObject call(String path, String... form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.api.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("access_token", token);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) body.append(i > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        // getInputStream throws on an HTTP error status, so a failed call fails the test instead
        // of returning JSON.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) { return new JsonParser().parse(in).getAsJsonObject(); }
    }

    /** Grabs, picks up and delivers these orders, as the order tabs do. */
    void deliver(int from, int to) throws Exception {
        // Each order runs through all three steps before the next one starts; for example,
        // deliver(2, 3) makes six calls.
        for (int id = from; id <= to; id++)
            for (String step : new String[]{"takingByDistribution", "pickUp", "service"}) call("/order/" + step, "orderId", "" + id);
    }

    /**
     * Reads the rider's account value from the getInfo reply as a double.
     */
    double balance() throws Exception { return call("/distributionUser/getInfo").getAsJsonObject("data").get("account").getAsDouble(); }

    /**
     * Builds the screen and runs it through setup, adding the data extra only when it is non-null.
     */
    static <T extends Activity> T open(Class<T> screen, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (data != null) intent.putExtra("data", data);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the view and lets the main looper run what the tap posted (ButterKnife re-enables clicks that way). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    /**
     * Looks the view up in the activity's own window.
     */
    static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    static void waitText(Activity a, int id, String expected) throws InterruptedException {
        // Waits up to 15 s for the view's text to equal the expected text.
        RidersHost.waitFor(() -> expected.equals(text(a, id)), 15000);
    }

    static void waitToast(String expected) throws InterruptedException {
        // Only the latest toast is compared, so an expected toast is missed if another one follows
        // it before the check.
        RidersHost.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 15000);
    }

    /**
     * The dialog shown most recently by any screen in the test.
     */
    static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    /** The next screen start the activity asked for that no one took yet, or null. */
    static Intent started(Activity a) { return shadowOf(a).getNextStartedActivity(); }
}
