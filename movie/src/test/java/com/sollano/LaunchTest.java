/*
 * Tests GuideActivity, the launcher screen. It reads ads and version data that FileCache holds
 * from earlier runs, shows a slot-4 ad with a countdown and a skip button, and then opens
 * MainActivity. Each test starts the local API server through MovieHost and clears the
 * process-wide Data singleton with newProcess, so every launch behaves like a cold start. Before
 * launching, a test seeds FileCache keys such as movieCategory, appVersion and lastAdShowTime.
 * MainScreenTest reuses the static helpers, and reads url and cache after host() has set them.
 */
package com.sollano;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import com.sollano.activity.AdFullScreenActivity;
import com.sollano.activity.GuideActivity;
import com.sollano.activity.MainActivity;
import com.sollano.utils.FileCache;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen shows the cached slot-4 ad, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Three slot-4 ads, one for each adOpen value (1, 0, 2). On successive launches in one day
     * they are shown in order: id 10 opens AdFullScreenActivity, 11 starts an APK download, and 12
     * opens the browser.
     */
    static final String SPLASH_ADS = "{'id':10,'name':'a','adOpen':1,'categoryId':4,'picUrl':'img/ad-10.png'},"
            + "{'id':11,'name':'b','adOpen':0,'categoryId':4,'picUrl':'img/ad-11.png'},{'id':12,'name':'c','adOpen':2,'categoryId':4,'picUrl':'img/ad-12.png'}";
    /**
     * The same ad as id 10, but with a picture path the server cannot serve, so the picture fails
     * to load.
     */
    static final String BROKEN_AD = "{'id':10,'name':'a','adOpen':1,'categoryId':4,'picUrl':'img/none.jpg'}";
    /**
     * Static so that MainScreenTest can import it; host() sets it again before every test.
     */
    static String url;
    static FileCache cache;

    @Before
    public void setUp() throws Exception {
        host();
    }

    /** The stand-in server, this test's file cache and an empty app. */
    static void host() throws Exception {
        url = MovieHost.start().url();
        cache = new FileCache(RuntimeEnvironment.getApplication());
        newProcess();
    }

    @Test
    public void secondStartShowsTheCachedAdWithCountdownAndSkipOpensMain() throws Exception {
        // On the first launch nothing is cached, so it goes straight to main. Waiting until
        // appVersion lands in the cache lets the second launch take the ad path.
        MovieHost.follow(launch(), MainActivity.class);
        MovieHost.waitFor(() -> cache.readCache("appVersion").length() > 0, 15000);
        GuideActivity guide = launch();
        TextView time = guide.findViewById(R.id.id_task_ad_time);
        // The countdown text stays empty until the ad is actually shown, so this wait is for the
        // picture to load.
        MovieHost.waitFor(() -> time.length() > 0, 15000);
        assertEquals("5", time.getText().toString());
        assertTrue(guide.findViewById(R.id.id_Skip).isShown());
        assertEquals("Skip", ((TextView) guide.findViewById(R.id.id_task_ad_tips)).getText().toString());
        assertNotNull(((ImageView) guide.findViewById(R.id.id_ad)).getDrawable());
        guide.findViewById(R.id.id_Skip).performClick();
        assertEquals(MainActivity.class.getName(), started(false).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void noCachedAdAFailedPictureAndTheCountdownEndAllLeadToMain() throws Exception {
        // A cached version with adtime 0 makes a shown ad's countdown end at once, which is the
        // third way through to main.
        cache.writeCache("{'code':1,'name':'1.0','downloadUrl':'','size':'','adtime':0,'limitVersion':0}", "appVersion");
        for (String ads : new String[]{"", BROKEN_AD, SPLASH_ADS}) {
            cacheCategories(ads);
            GuideActivity guide = launch();
            assertEquals(MainActivity.class.getName(), started(false).getComponent().getClassName());
            assertTrue(guide.isFinishing());
            // Only a shown ad fills in the countdown, here "0" from adtime 0. With no ad, or with
            // a failed picture, the text stays empty.
            assertEquals(ads.equals(SPLASH_ADS) ? "0" : "", ((TextView) guide.findViewById(R.id.id_task_ad_time)).getText().toString());
        }
    }

    @Test
    public void theAdRotatesOncePerDayAndATapActsByAdOpen() throws Exception {
        cacheCategories(SPLASH_ADS);
        // The first ad of the day is id 10, whose adOpen 1 opens the full-screen ad page with its
        // id.
        launch().findViewById(R.id.id_ad).performClick();
        Intent adPage = started(false);
        assertEquals(AdFullScreenActivity.class.getName(), adPage.getComponent().getClassName());
        assertEquals(10, adPage.getIntExtra("adId", 0));

        launch().findViewById(R.id.id_ad).performClick();
        assertEquals(MainActivity.class.getName(), started(false).getComponent().getClassName());
        // Tapping the adOpen 0 ad opens main and also starts DownloadApkService with the ad's APK
        // link. The show count is 0-based, so it reads 1 after the second showing.
        assertEquals(url + "/files/app-11.apk", started(true).getStringExtra("downloadUrl"));
        assertEquals("1", cache.readCache("currentAdShowTimes"));

        launch().findViewById(R.id.id_ad).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // An adOpen 2 tap resolves its browser link in the background. The browser intent has no
        // component, so the wait lasts until such an intent is next in the queue.
        MovieHost.waitFor(() -> app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null, 15000);
        assertBrowser("/ad/12.html", started(false));
        assertEquals(MainActivity.class.getName(), started(false).getComponent().getClassName());

        // Moving the last show back by 86400000 ms (one day) restarts the rotation: ad 10 comes
        // again and the count goes back to 0.
        cache.writeCache(String.valueOf(System.currentTimeMillis() - 86400000L), "lastAdShowTime");
        launch().findViewById(R.id.id_ad).performClick();
        assertEquals(10, started(false).getIntExtra("adId", 0));
        assertEquals("0", cache.readCache("currentAdShowTimes"));
    }

    static GuideActivity launch() {
        newProcess();
        // Uses the package manager's launch intent, so GuideActivity receives the same
        // MAIN/LAUNCHER intent it gets from the home screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sollano");
        return Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
    }

    /** A new start of the app: its process-wide data begins empty. */
    static void newProcess() {
        // Data is a singleton that outlives activities within one JVM, so each field it caches is
        // reset, including both ad maps and lastUpdate.
        Data data = Data.instance;
        data.setMovieCategory(null);
        data.setSubCategory(null);
        data.getAdMap().clear();
        data.getAdSubMap().clear();
        data.setImei("");
        data.setLastUpdate(0);
    }

    /** As an earlier run of the main screen leaves it: one category and the given ads. */
    static void cacheCategories(String ads) {
        // Writes under the same movieCategory key, and in the same JSON shape, that the main
        // screen caches.
        cache.writeCache("{'categoryDtoList':[{'id':1,'name':'Action'}],'adDtoList':[" + ads + "]}", "movieCategory");
    }

    /** Waits for, and takes, the latest activity (or service) the app started. */
    static Intent started(boolean service) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Peeks, so the intent is not consumed while waiting; the flag picks the service queue or
        // the activity queue.
        MovieHost.waitFor(() -> (service ? app.peekNextStartedService() : app.peekNextStartedActivity()) != null, 15000);
        return service ? app.getNextStartedService() : app.getNextStartedActivity();
    }

    static void assertBrowser(String path, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The URL must be the server's address plus the path, which shows the link comes from the
        // server's response.
        assertEquals(url + path, intent.getDataString());
    }
}
