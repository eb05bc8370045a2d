/*
 * Walks rider registration through three screens. RegisterActivity takes the phone, SMS code and
 * passwords. UploadDataActivity takes the name, ID number and two photos, which are compressed
 * into the cache's luban folder and uploaded to the file server. UploadDoneActivity then leads
 * back to login. The first test registers and logs in, comparing the uploaded bytes with the
 * compressed files; the second checks each step's refusals and a photo whose file disappears
 * before compression.
 */
package com.zenreren.homeriders;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import com.google.gson.JsonObject;
import com.zenreren.homeriders.view.activity.LoginActivity;
import com.zenreren.homeriders.view.activity.RegisterActivity;
import com.zenreren.homeriders.view.activity.UploadDataActivity;
import com.zenreren.homeriders.view.activity.UploadDoneActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenreren.homeriders.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Registering in three steps: account, papers with two photos, done. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule public RidersHost host = new RidersHost();

    @Test
    public void newRiderRegistersThenLogsIn() throws Exception {
        LoginActivity login = launch();
        click(login, R.id.tv_register);
        RegisterActivity register = RidersHost.follow(login, RegisterActivity.class);
        // Fills the phone, SMS code and two matching passwords for a number that is not yet
        // registered.
        fillAccountForm(host, register, "13900000003", "wang123");
        click(register, R.id.next);

        UploadDataActivity papers = RidersHost.follow(register, UploadDataActivity.class);
        type(papers, R.id.tv_name, "王骑手");
        type(papers, R.id.tv_card, "33010219900101123X");
        pickCompressed(papers, R.id.certificates1, "health.png");
        pickCompressed(papers, R.id.certificates2, "idcard.png");
        click(papers, R.id.upload);
        // Uploading both photos and the form can take up to 30 s; the next screen starting marks
        // the end.
        RidersHost.waitFor(() -> shadowOf(papers).peekNextStartedActivity() != null, 30000);
        List<String> uploaded = new ArrayList<>(), compressed = new ArrayList<>();
        // Keys begin with the 10-character prefix "mombraise/", which substring(10) strips to get
        // the object name. Bytes are read as ISO-8859-1, so each byte maps to exactly one char.
        for (String name : host.oss.names()) uploaded.add(new String(host.oss.object("mombraise", name.substring(10)), "ISO-8859-1"));
        for (File f : new File(RuntimeEnvironment.getApplication().getCacheDir(), "luban").listFiles()) compressed.add(new String(Files.readAllBytes(f.toPath()), "ISO-8859-1"));
        // Both lists are sorted because upload order and directory listing order need not agree.
        Collections.sort(uploaded);
        Collections.sort(compressed);
        assertEquals(2, uploaded.size());
        // The server holds exactly the compressed files, byte for byte, and not the originals.
        assertEquals(compressed, uploaded);

        UploadDoneActivity done = RidersHost.follow(papers, UploadDoneActivity.class);
        click(done, R.id.done);
        // Tapping done finishes the register screen as well as itself, and starts a new login
        // screen.
        assertTrue(register.isFinishing() && done.isFinishing());
        LoginActivity again = RidersHost.follow(done, LoginActivity.class);
        submitLogin(again, "13900000003", "wang123");
        RidersHost.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null, 15000);
        JsonObject rider = serverInfo(host);
        assertEquals("王骑手", rider.get("name").getAsString());
        // The stored cardBack and cardFront keys both name uploaded objects.
        assertTrue(host.oss.names().contains("mombraise/image/" + rider.get("cardBack").getAsString()));
        assertTrue(host.oss.names().contains("mombraise/image/" + rider.get("cardFront").getAsString()));
    }

    @Test
    public void stepsRefuseMismatchShortIdAndMissingPhotos() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.tv_phone, "13900000003");
        type(register, R.id.tv_code, "123456");
        type(register, R.id.tv_password, "wang123");
        type(register, R.id.tv_new_password, "wang124");
        click(register, R.id.next);
        // Mismatched passwords stop step one before any screen is started.
        assertToast("两次密码不一致");
        assertNull(shadowOf(register).peekNextStartedActivity());

        // Builds step two directly, skipping step one: the extras data, status and type carry the
        // phone, code and password.
        Intent step2 = new Intent(register, UploadDataActivity.class).putExtra("data", "13900000003").putExtra("status", "123456").putExtra("type", "wang123");
        UploadDataActivity papers = Robolectric.buildActivity(UploadDataActivity.class, step2).setup().get();
        type(papers, R.id.tv_name, "王骑手");
        // A 17-character ID is refused; the 18-character one with a final X passes on to the photo
        // checks.
        type(papers, R.id.tv_card, "33010219900101123");
        click(papers, R.id.upload);
        assertToast("身份证号码不合法");
        type(papers, R.id.tv_card, "33010219900101123X");
        click(papers, R.id.upload);
        assertToast("请添加健康证");
        pickCompressed(papers, R.id.certificates1, "health.png");
        click(papers, R.id.upload);
        assertToast("请添加身份证正面照");
        // None of the refused submissions uploaded anything.
        assertTrue(host.oss.names().isEmpty());

        photo("gone.png");
        File gone = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gone.png");
        // The callback deletes the picked file, so compression fails: a toast asks for another
        // picture and the compressing dialog closes.
        pickPhoto(papers, R.id.certificates2, () -> assertTrue(gone.delete()));
        Dialog compressing = ShadowDialog.getLatestDialog();
        RidersHost.waitFor(() -> "图片压缩失败，请重新选择图片".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertFalse(compressing.isShowing());
    }

    /** Picks a fresh photo into the slot and waits until the "图片压缩中" dialog is gone. */
    private static void pickCompressed(UploadDataActivity papers, int slot, String name) throws Exception {
        photo(name);
        pickPhoto(papers, slot);
        // The newest dialog after picking is the compressing dialog; once it closes, the
        // compressed file is in place.
        Dialog compressing = ShadowDialog.getLatestDialog();
        RidersHost.waitFor(() -> !compressing.isShowing(), 15000);
    }
}
