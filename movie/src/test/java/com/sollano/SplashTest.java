/*
 * Tests SplashActivity using categories cached through LaunchTest. A cached ad shows a countdown
 * from 3 with a Skip label and opens MainActivity at 0. No ad, or an ad whose picture fails, opens
 * main at once with no countdown. The ad shown alternates between cached ads and the show counter
 * resets after a day. Each case starts a fresh process and waits in start() until the splash has
 * picked an ad or is finishing.
 */
package com.sollano;

import com.sollano.activity.MainActivity;
import com.sollano.activity.SplashActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sollano.LaunchTest.cache;
import static com.sollano.LaunchTest.cacheCategories;
import static com.sollano.LaunchTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The newer version's splash screen, started on its own (it is not the launcher). */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Before
    public void setUp() throws Exception {
        LaunchTest.host();
    }

    @Test
    public void splashShowsACachedAdCountsDownAndOpensMain() throws Exception {
        cacheCategories(LaunchTest.SPLASH_ADS);
        SplashActivity splash = start();
        // The countdown text stays empty until the ad picture is shown, so a non-empty text means
        // the ad is up.
        MovieHost.waitFor(() -> splash.binding.idTaskAdTime.length() > 0, 15000);
        assertEquals("3", splash.binding.idTaskAdTime.getText().toString());
        assertEquals("Skip", splash.binding.idTaskAdTips.getText().toString());
        assertNotNull(splash.binding.fullscreenContent.getDrawable());
        // started(false) gives the next started activity. By the time main has started, the
        // countdown reads 0 and the splash is finishing.
        assertEquals(MainActivity.class.getName(), started(false).getComponent().getClassName());
        assertEquals("0", splash.binding.idTaskAdTime.getText().toString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noAdOrAFailedPictureOpensMainAtOnce() throws Exception {
        // An empty string caches no ads, and BROKEN_AD is an ad whose picture fails. Both must
        // skip the countdown, which leaves its text empty.
        for (String ads : new String[]{"", LaunchTest.BROKEN_AD}) {
            cacheCategories(ads);
            SplashActivity splash = start();
            assertEquals(MainActivity.class.getName(), started(false).getComponent().getClassName());
            assertEquals("", splash.binding.idTaskAdTime.getText().toString());
        }
    }

    @Test
    public void theSplashAdRotatesOncePerDay() throws Exception {
        cacheCategories(LaunchTest.BROKEN_AD + "," + LaunchTest.BROKEN_AD.replace("10", "11"));
        int[] expected = {10, 11, 10};
        for (int i = 0; i < expected.length; i++) {
            // On the third start the last show time is moved back 86400000 ms, which is one day.
            // Trace: start 1 shows ad 10 with counter "0", start 2 shows ad 11 with counter "1",
            // and start 3 shows ad 10 again with the counter back at "0".
            if (i == 2) cache.writeCache(String.valueOf(System.currentTimeMillis() - 86400000L), "lastFullAdShowTime");
            assertEquals(expected[i], start().currentAd.getId());
            assertEquals(String.valueOf(i % 2), cache.readCache("currentFullAdShowTimes"));
            started(false);
        }
    }

    private static SplashActivity start() throws InterruptedException {
        LaunchTest.newProcess();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Returns as soon as an ad is chosen or the splash finishes without one.
        MovieHost.waitFor(() -> splash.currentAd != null || splash.isFinishing(), 15000);
        return splash;
    }
}
