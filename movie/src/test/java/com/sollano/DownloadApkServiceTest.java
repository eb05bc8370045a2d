/*
 * Drives DownloadApkService through Robolectric the way the update dialog starts it, then checks
 * both halves of its work: the DownloadManager request it enqueues, and the installer intent it
 * fires once a download finishes. The one test reads the only request back from the shadow
 * download manager and marks it successful. It then broadcasts ACTION_DOWNLOAD_COMPLETE and idles
 * the main looper, so the service's receiver runs before the started activity is read.
 */
package com.sollano;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import com.sollano.service.DownloadApkService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import static com.sollano.MovieDetailTest.HOST;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The APK download, as the update dialog starts it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadApkServiceTest {

    @Test
    public void enqueuesUnderFileNameAndOpensInstallerWhenComplete() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, DownloadApkService.class).putExtra("downloadUrl", HOST + "/files/movie-1.1.0.apk").putExtra("showName", 1);
        // create() has to run before startCommand, as on a device; the arguments are flags 0 and
        // start id 1.
        Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(HOST + "/files/movie-1.1.0.apk", request.getUri().toString());
        // Only the suffix is checked, since the root of the public Download directory depends on
        // the Robolectric environment; the file name is the URL's last path segment.
        assertTrue(request.getDestination().getPath().endsWith("/Download/movie-1.1.0.apk"));
        assertEquals("App update", request.getTitle().toString());
        assertEquals("application/vnd.android.package-archive", request.getMimeType().toString());
        // The request reports success before the completion broadcast is sent, so the service sees
        // a finished download when it handles it.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Robolectric delivers broadcasts through the main looper; without idling,
        // getNextStartedActivity would still be null here.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The content URI ends with the download id, which is 0 for the first and only request the
        // shadow manager has queued.
        assertTrue(installer.getDataString().endsWith("/0"));
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        // Masking with the two flags checks that both are set, and still lets the service add
        // other flags.
        assertEquals(flags, installer.getFlags() & flags);
    }
}
