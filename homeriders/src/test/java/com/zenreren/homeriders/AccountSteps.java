package com.zenreren.homeriders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.homeriders.model.entity.UserInfo;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.model.utils.PreferencesUtils;
import com.zenreren.homeriders.view.activity.LoginActivity;
import com.zenreren.homeriders.view.activity.MainActivity;
import com.zenreren.homeriders.view.dialog.ConfirmDialog;
import com.zenreren.homeriders.view.fragment.MeFragment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import javax.imageio.ImageIO;
import me.iwf.photopicker.PhotoPickerActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the account screens, for the account tests. */
final class AccountSteps {
    private static int photos;

    private AccountSteps() {}

    /** Starts the app as the launcher does. */
    static LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** A tap; the looper then runs what ButterKnife posts to take the next tap. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) { click(a.findViewById(id)); }

    /** Fills an account form: the phone, the SMS code it asks for, the password twice. */
    static void fillAccountForm(RidersHost host, Activity form, String phone, String password) throws InterruptedException {
        type(form, R.id.tv_phone, phone);
        click(form, R.id.tv_getCode);
        RidersHost.waitFor(() -> text(form, R.id.tv_getCode).equals("59s后重试"), 15000);
        type(form, R.id.tv_code, host.api.lastCode(phone));
        type(form, R.id.tv_password, password);
        type(form, R.id.tv_new_password, password);
    }

    /** Fills the login form and sends it. */
    static void submitLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.tv_phone, phone);
        type(login, R.id.tv_password, password);
        click(login, R.id.login);
    }

    /** Puts the update offer off ("下次更新"), logs in through the form and follows to the order tabs. */
    static MainActivity login(String phone, String password) throws Exception {
        LoginActivity login = launch();
        RidersHost.waitFor(() -> confirmDialog() != null, 15000);
        click(confirmDialog().findViewById(R.id.dialog_left));
        submitLogin(login, phone, password);
        RidersHost.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 15000);
        return RidersHost.follow(login, MainActivity.class);
    }

    static void waitToast(String expected) throws InterruptedException {
        RidersHost.waitFor(() -> ShadowToast.showedToast(expected), 15000);
    }

    static void assertToast(String expected) { assertEquals(expected, ShadowToast.getTextOfLatestToast()); }

    static UserInfo storedRider() {
        return MyGsonUtils.getBeanByJson(PreferencesUtils.get(RuntimeEnvironment.getApplication()).getString("userInfo"), UserInfo.class);
    }

    /** The confirm dialog on screen, or null. */
    static ConfirmDialog confirmDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ConfirmDialog && d.isShowing()) return (ConfirmDialog) d;
        return null;
    }

    /** Puts a photo, the newest, in the folder the picker shows (noise, so well over the 100 KB left uncompressed). */
    static void photo(String name) throws Exception {
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(name.hashCode());
        for (int y = 0; y < 480; y++) for (int x = 0; x < 640; x++) image.setRGB(x, y, random.nextInt());
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        file.setLastModified(System.currentTimeMillis() + 1000L * ++photos);
    }

    /** Taps the photo slot, lets the picker choose the newest photo and hands its answer back. */
    static void pickPhoto(Activity screen, int slot) {
        pickPhoto(screen, slot, () -> {});
    }

    /** As above, running {@code meanwhile} after the picker chose and before its answer is handed back. */
    static void pickPhoto(Activity screen, int slot, Runnable meanwhile) {
        click(screen, slot);
        Intent started = shadowOf(screen).getNextStartedActivity();
        ActivityController<PhotoPickerActivity> picker = Robolectric.buildActivity(PhotoPickerActivity.class, started).create();
        meanwhile.run();
        shadowOf(screen).receiveResult(started, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
    }

    /** Switches the order tabs to "我的" and gives the Me tab's view. */
    static View meTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MeFragment) return f.getView();
        throw new AssertionError("no Me tab");
    }

    /** The stored rider's record as the stand-in server's getInfo answers it. */
    static JsonObject serverInfo(RidersHost host) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.api.baseUrl() + "/distributionUser/getInfo").openConnection();
        c.setRequestProperty("access_token", storedRider().getAccess_token());
        try (Reader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
