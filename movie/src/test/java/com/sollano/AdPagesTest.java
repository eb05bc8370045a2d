/*
 * Runs each of the six ad activities and checks four things. The WebView loads the host's
 * /ad/<adId>.html; without an adId nothing loads and no API call is made; back or the home button
 * on the first two pages returns to MainActivity. The three arrays are parallel: index i pairs a
 * page class with its WebView id and its adId. open builds a page by index, and
 * assertReturnedToMain reads the next activity started on the application.
 */
package com.sollano;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import com.sollano.activity.AdFullScreenActivity;
import com.sollano.activity.AdHomePlayActivity;
import com.sollano.activity.AdMovieDetailActivity;
import com.sollano.activity.AdMovieListActivity;
import com.sollano.activity.AdSearchMovieDetailActivity;
import com.sollano.activity.AdSearchMovieListActivity;
import com.sollano.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.sollano.MovieDetailTest.HOST;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The six in-app ad pages, each opened with the adId its ad (adOpen 1) gives. */
@RunWith(RobolectricTestRunner.class)
public class AdPagesTest {
    static final Class<?>[] PAGES = {AdFullScreenActivity.class, AdHomePlayActivity.class, AdMovieListActivity.class,
            AdSearchMovieListActivity.class, AdMovieDetailActivity.class, AdSearchMovieDetailActivity.class};
    static final int[] WEB_VIEWS = {R.id.ad_full_screen, R.id.ad_home_play_screen, R.id.ad_movie_list_screen,
            R.id.ad_search_movie_list_screen, R.id.ad_movie_detail_screen, R.id.ad_s_movie_detail_screen};
    /**
     * AD_IDS[i] belongs to PAGES[i]. For example, index 2 opens AdMovieListActivity with adId 5
     * and expects /ad/5.html in the ad_movie_list_screen WebView.
     */
    static final int[] AD_IDS = {10, 1, 5, 5, 9, 9};

    @Test
    public void eachPageLoadsItsAdUrl() throws Exception {
        MovieHost.start();
        // apiConnections is read once the pages have run, and the try block closes net afterwards.
        try (MovieDetailTest.Net net = new MovieDetailTest.Net(false)) {
            for (int i = 0; i < PAGES.length; i++) {
                WebView web = open(i, new Intent().putExtra("adId", AD_IDS[i])).findViewById(WEB_VIEWS[i]);
                String page = HOST + "/ad/" + AD_IDS[i] + ".html";
                // page is a new local per iteration, so the lambda captures this page's expected
                // URL.
                MovieHost.waitFor(() -> page.equals(shadowOf(web).getLastLoadedUrl()), 10000);
            }
            // At least one connection per page is required, and extra ones are allowed.
            assertTrue(net.apiConnections >= PAGES.length);
        }
    }

    @Test
    public void noAdIdLeavesPageBlankAndSendsNothing() throws Exception {
        MovieHost.start();
        try (MovieDetailTest.Net net = new MovieDetailTest.Net(false)) {
            WebView[] webs = new WebView[PAGES.length];
            for (int i = 0; i < PAGES.length; i++) webs[i] = open(i, new Intent()).findViewById(WEB_VIEWS[i]);
            // Gives any background request time to start, then drains the main looper so any
            // posted load would have reached the WebView before asserting.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            for (WebView web : webs) assertNull(shadowOf(web).getLastLoadedUrl());
            assertEquals(0, net.apiConnections);
        }
    }

    @Test
    public void backOrHomeFromFullScreenAndHomePlayReturnsToMain() throws Exception {
        MovieHost.start();
        // Only the first two pages, full screen and home play, are checked for this.
        for (int i = 0; i < 2; i++) {
            Activity back = open(i, new Intent().putExtra("adId", AD_IDS[i]));
            // Only a key-down event is dispatched, with no matching key-up.
            back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertReturnedToMain(back);
            Activity home = open(i, new Intent().putExtra("adId", AD_IDS[i]));
            shadowOf(home).clickMenuItem(android.R.id.home);
            assertReturnedToMain(home);
        }
    }

    static void assertReturnedToMain(Activity ad) {
        // Read from the application rather than the ad activity, so the same helper serves both
        // exit paths.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @SuppressWarnings("unchecked")
    static Activity open(int page, Intent extras) {
        Class<? extends Activity> type = (Class<? extends Activity>) PAGES[page];
        // setClass points the intent at the page class while keeping the extras the caller put on
        // it.
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }
}
