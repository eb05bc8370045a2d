/*
 * Checks the About screen's update button against the version cached under appVersion. With a
 * newer version cached by the main screen, the button shows its tip dot. Clicking opens a dialog
 * whose confirm closes it and starts DownloadApkService with the file URL and showName 1. With
 * nothing cached the click only toasts. With a cached code of 1 there is no dot, the tips label
 * reports the latest version and no dialog appears.
 */
package com.sollano;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.TextView;
import com.sollano.activity.AboutActivity;
import com.sollano.activity.MainActivity;
import com.sollano.service.DownloadApkService;
import com.sollano.utils.FileCache;
import com.sollano.view.TipButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.sollano.MovieDetailTest.HOST;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** About and its update check, on the version the main screen cached. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void newerVersionShowsDotAndDialogThatStartsDownload() throws Exception {
        MainActivity main = MovieDetailTest.openMain();
        // About reads the version from the file cache, so the main screen must have written it
        // before About opens.
        MovieHost.waitFor(() -> !new FileCache(main).readCache("appVersion").isEmpty(), 10000); // the stand-in has code 2
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        AboutActivity about = MovieHost.follow(main, AboutActivity.class);
        TipButton update = about.findViewById(R.id.btn_update);
        assertTrue(update.isTipOn());
        update.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both dialog labels come from the cached version's name and size.
        assertEquals("New version: 1.1.0", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
        assertEquals("Size: 6.2MB", ((TextView) dialog.findViewById(R.id.update_size)).getText().toString());
        dialog.findViewById(R.id.update_id_ok).performClick();
        assertFalse(dialog.isShowing());
        Intent download = shadowOf(about).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), download.getComponent().getClassName());
        // The download URL is the host plus the cached file path.
        assertEquals(HOST + "/files/movie-1.1.0.apk", download.getStringExtra("downloadUrl"));
        assertEquals(1, download.getIntExtra("showName", 0));
    }

    @Test
    public void withoutNewerVersionNoDotAndNoDialog() {
        // A fresh About built directly, without the main screen, so nothing is cached yet.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TipButton update = about.findViewById(R.id.btn_update);
        assertFalse(update.isTipOn());
        update.performClick(); // nothing cached yet
        assertEquals("No version information yet, try again later", ShadowToast.getTextOfLatestToast());
        // Writes a version with code 1 straight into the cache, then rebuilds About so the new
        // cache is read.
        new FileCache(about).writeCache("{\"code\":1,\"name\":\"1.0\",\"downloadUrl\":\"\",\"size\":\"6MB\",\"adtime\":3,\"limitVersion\":1}", "appVersion");
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        update = about.findViewById(R.id.btn_update);
        assertFalse(update.isTipOn());
        update.performClick(); // the cached version is this one
        assertEquals("Already the latest version", ((TextView) about.findViewById(R.id.btn_update_tips)).getText().toString());
        // No dialog was created at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
