/*
 * Opens MovieDetailActivity and SearchMovieDetailActivity with movieId and categoryId extras,
 * usually after openMain has loaded the categories and ads into Data from the local server. The
 * tests check the title, date, content text, ad views, screenshots and download-link pairs. They
 * also check the FileCache counters that a view and a download click update, and the toast shown
 * when the load fails. The helpers launch an activity with extras, read text, and wait for the
 * next started activity. Net swaps the JVM-wide ProxySelector and puts the old one back on close.
 */
package com.sollano;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.sollano.activity.AdSearchMovieDetailActivity;
import com.sollano.activity.MainActivity;
import com.sollano.activity.MovieDetailActivity;
import com.sollano.activity.SearchMovieDetailActivity;
import com.sollano.utils.FileCache;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Movie detail from the category list and from search. */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailTest {
    /**
     * This must match the port that MovieHost.start binds, 8085; DownloadApkServiceTest imports it
     * too.
     */
    static final String HOST = "http://127.0.0.1:8085";

    @Test
    public void detailShowsMovieAdAndDownloadLinks() throws Exception {
        openMain();
        MovieDetailActivity detail = launch(MovieDetailActivity.class, 1001L, 1);
        ViewGroup links = detail.findViewById(R.id.download_linearLayout);
        // The test reads child 2 as a link's TextView and child 3 as its Download button, so links
        // come as text and button pairs; four children means two pairs.
        MovieHost.waitFor(() -> links.getChildCount() == 4, 10000);
        assertEquals("Harbor Run", text(detail, R.id.title_name));
        assertEquals("2019-06-29", text(detail, R.id.publish_date));
        // Each content line starts with ◎, and an ideographic space separates the label from its
        // value.
        assertTrue(text(detail, R.id.movie_content).startsWith("\n◎Title　Harbor Run\n◎Year　2019\n◎Genre"));
        ViewGroup ad = detail.findViewById(R.id.ad_view), shots = detail.findViewById(R.id.content_view);
        // The ad view's second child is a group whose first TextView reads "Ad"; its first child
        // is the part that is tapped below.
        assertEquals("Ad", ((TextView) ((ViewGroup) ad.getChildAt(1)).getChildAt(0)).getText().toString());
        assertEquals(1, shots.getChildCount());
        ImageView poster = detail.findViewById(R.id.home_image);
        MovieHost.waitFor(() -> poster.getDrawable() != null && ((ImageView) shots.getChildAt(0)).getDrawable() != null, 10000);
        assertEquals(HOST + "/files/movie-1001-1080p.mp4", ((TextView) links.getChildAt(2)).getText().toString());
        assertDownload(links, 3, HOST + "/files/movie-1001-1080p.mp4");
        // The view counter reaches 1 after this single detail view.
        assertEquals("1", new FileCache(detail).readCache("detailViewTimes"));
        ad.getChildAt(0).performClick(); // first slot-3 ad of the day: adOpen 2, the browser
        assertEquals(HOST + "/ad/7.html", nextActivity().getDataString());
    }

    @Test
    public void failedDetailLoadShowsDataError() throws Exception {
        MovieHost.start();
        // An empty imei gives a key the server accepts, so the 404 comes from the wrong category
        // and not from a rejected key.
        Data.instance.setImei("");
        launch(MovieDetailActivity.class, 1001L, 2); // not in that category: the server answers 404
        MovieHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("Failed to load data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchDetailShowsMovieAndOpensItsAdPage() throws Exception {
        openMain();
        FileCache cache = new FileCache(RuntimeEnvironment.getApplication());
        // A timestamp from today keeps the stored count, so the rotation does not restart.
        cache.writeCache(String.valueOf(System.currentTimeMillis()), "searchMovieAdShowTime");
        cache.writeCache("1", "searchMovieAdShowTimes"); // two detail ads shown today: the third is next
        SearchMovieDetailActivity detail = launch(SearchMovieDetailActivity.class, 1047L, 3);
        ViewGroup links = detail.findViewById(R.id.s_download_linearLayout);
        MovieHost.waitFor(() -> links.getChildCount() == 4, 10000);
        assertEquals("Harbor of Stars", text(detail, R.id.s_title_name));
        assertEquals("2019-06-15", text(detail, R.id.s_publish_date));
        assertTrue(text(detail, R.id.s_movie_content).contains("\n◎Length　92 min\n◎Plot"));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.s_content_view)).getChildCount());
        // In search detail the first pair sits at the front, so its button is child 1.
        assertDownload(links, 1, HOST + "/files/movie-1047-720p.mp4");
        ((ViewGroup) detail.findViewById(R.id.s_ad_view)).getChildAt(1).performClick();
        Intent ad = nextActivity();
        assertEquals(AdSearchMovieDetailActivity.class.getName(), ad.getComponent().getClassName());
        // The third search-detail ad of the day is id 9, which opens its own ad page.
        assertEquals(9, ad.getIntExtra("adId", 0));
    }

    static void assertDownload(ViewGroup links, int button, String link) throws InterruptedException {
        Button download = (Button) links.getChildAt(button);
        assertEquals("Download", download.getText().toString());
        download.performClick();
        Intent view = nextActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
        // Each test starts from its own Robolectric application data, so one click leaves the
        // counter at 1.
        assertEquals("1", new FileCache(download.getContext()).readCache("downloadClickTimes"));
    }

    static <T extends android.app.Activity> T launch(Class<T> type, long movieId, int categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("movieId", movieId).putExtra("categoryId", categoryId);
        // setup() runs create, start and resume, so the detail request is already sent when this
        // returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The way a user comes in: the main screen loads categories and ads from the stand-in into Data. */
    static MainActivity openMain() throws Exception {
        MovieHost.start();
        Data.instance.setMovieCategory(null); // as in a fresh process, whatever tests before left in it
        // An empty imei gives a key the server accepts; MainScreenTest sets " 8986" to get a 403.
        Data.instance.setImei("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        MovieHost.waitFor(() -> tabs.getTabCount() > 0, 15000);
        return main;
    }

    /** Waits for the activity the app starts (from any thread) and takes it. */
    static Intent nextActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Polling through MovieHost.waitFor keeps idling the main looper, so a start that a
        // background thread posts is still seen.
        MovieHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The JVM's proxy selector, which OkHttp asks once per connection: counts API connections, or fails them all. */
    static final class Net extends ProxySelector implements AutoCloseable {
        /**
         * Saved at construction, before setDefault replaces it, so that close() can put it back.
         */
        final ProxySelector saved = ProxySelector.getDefault();
        final boolean down;
        /**
         * Volatile because select runs on OkHttp's connection threads while the test thread reads
         * the count.
         */
        volatile int apiConnections;

        Net(boolean down) {
            this.down = down;
            ProxySelector.setDefault(this);
        }

        @Override public List<Proxy> select(URI uri) {
            if ("/".equals(uri.getPath())) apiConnections++; // OkHttp passes the bare address; pictures come with a path
            // When down, every connection goes through an HTTP proxy at port 1 on the loopback
            // address, so it fails.
            return Collections.singletonList(down ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)) : Proxy.NO_PROXY);
        }

        /**
         * Failures need no handling here; the count and the failures themselves are all this
         * selector provides.
         */
        @Override public void connectFailed(URI uri, SocketAddress sa, IOException e) {}

        @Override public void close() {
            // Restores the selector saved at construction, so a try-with-resources block leaves
            // the JVM default as it found it.
            ProxySelector.setDefault(saved);
        }
    }
}
