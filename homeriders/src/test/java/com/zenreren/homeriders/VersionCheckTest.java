/*
 * Covers the update prompt LoginActivity shows after launch. One test accepts it and follows
 * DownApkActivity: the URL in its intent, an ACTION_VIEW install intent with the package-archive
 * MIME type and a content URI, the cached update.apk matching the test resource byte for byte, and
 * the activity finishing. The other declines, then feeds check() parsed Version objects. Code
 * 100008 with status 1 shows nothing; 100009 shows a dialog whose left button finishes the login
 * screen.
 */
package com.zenreren.homeriders;

import android.content.Intent;
import android.widget.TextView;
import com.zenreren.homeriders.model.entity.Version;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.view.activity.DownApkActivity;
import com.zenreren.homeriders.view.activity.LoginActivity;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenreren.homeriders.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The version check the login screen starts, and the update download. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    @Rule public RidersHost host = new RidersHost();

    @Test
    public void updateNowDownloadsPackageAndOpensInstaller() throws Exception {
        LoginActivity login = launch();
        RidersHost.waitFor(() -> confirmDialog() != null, 15000);
        assertEquals("下次更新", label(R.id.dialog_left));
        confirmDialog().findViewById(R.id.dialog_right).performClick();
        DownApkActivity down = RidersHost.follow(login, DownApkActivity.class);
        // The expected URL is the host API's base URL plus the download path, so it follows
        // whichever server the rule runs.
        assertEquals(host.api.baseUrl() + "/download/homeriders.apk", down.getIntent().getStringExtra("url"));
        RidersHost.waitFor(() -> shadowOf(down).peekNextStartedActivity() != null, 15000);
        Intent install = shadowOf(down).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The fixed URI ties the install to the package's fileprovider authority and the apk path
        // under it; the file contents are compared separately below.
        assertEquals("content://com.zenreren.homeriders.fileprovider/apk/update.apk", install.getData().toString());
        assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getResource("/homeriders.apk").toURI())),
                Files.readAllBytes(new File(down.getCacheDir(), "update.apk").toPath()));
        assertTrue(down.isFinishing());
    }

    @Test
    public void dialogFollowsVersionCodeAndStatus() throws Exception {
        LoginActivity login = launch();
        RidersHost.waitFor(() -> confirmDialog() != null, 15000);
        confirmDialog().findViewById(R.id.dialog_left).performClick();
        // Declining dismisses the dialog without reopening it.
        assertNull(confirmDialog());
        // Calling check directly bypasses the network. This code shows no dialog, while the next
        // higher code below does.
        login.check(version(100008, 1));
        assertNull(confirmDialog());
        login.check(version(100009, 1));
        // This dialog's left button carries a different label than the first one. Clicking it
        // finishes the login activity instead of only dismissing.
        assertEquals("关闭", label(R.id.dialog_left));
        confirmDialog().findViewById(R.id.dialog_left).performClick();
        assertTrue(login.isFinishing());
    }

    private static Version version(int code, int status) {
        // Built through the app's own Gson helper so the JSON field names are the ones the app
        // parses; the url value is not asserted anywhere here.
        return MyGsonUtils.getBeanByJson("{\"code\":" + code + ",\"status\":" + status + ",\"url\":\"/x.apk\"}", Version.class);
    }

    private static String label(int id) { return ((TextView) confirmDialog().findViewById(id)).getText().toString(); }
}
