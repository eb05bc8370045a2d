/*
 * Runs MainActivity and NewFunctionActivity against the local API server. It checks the category
 * tabs and banner, the caching of categories and version info, drawer navigation, the forced
 * update dialog, retries after a rejected load, the ten-minute freshness of the cached categories,
 * and what banner taps do according to adOpen. Every test first calls LaunchTest.host(), so url,
 * cache and the cleared Data singleton come from there. start() builds main directly and waits for
 * its first tab, redPoint finds the dot inside the About menu item's action view, and tap gets
 * around the banner's one-per-second click limit.
 */
package com.sollano;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.bingoogolapple.bgabanner.BGABanner;
import com.google.gson.Gson;
import com.sollano.activity.AboutActivity;
import com.sollano.activity.AdHomePlayActivity;
import com.sollano.activity.MainActivity;
import com.sollano.activity.NewFunctionActivity;
import com.sollano.activity.SearchActivity;
import com.sollano.dto.MovieCategory;
import com.sollano.service.DownloadApkService;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.sollano.LaunchTest.cache;
import static com.sollano.LaunchTest.started;
import static com.sollano.LaunchTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and the new function page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        // Starting the server here also sets the url and cache fields that this class imports
        // statically from LaunchTest.
        LaunchTest.host();
    }

    @Test
    public void mainShowsCategoryTabsAndBannerCachesThemAndNavigates() throws Exception {
        MainActivity main = MovieHost.follow(LaunchTest.launch(), MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        MovieHost.waitFor(() -> tabs.getTabCount() > 0, 15000);
        // The tabs come from the server's category list, which main also writes to the
        // movieCategory cache checked below.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Drama", tabs.getTabAt(3).getText().toString());
        assertEquals(TabLayout.MODE_SCROLLABLE, tabs.getTabMode());
        assertEquals(3, ((BGABanner) main.findViewById(R.id.banner_main_default)).getItemCount());
        // The cache holds the full server response, including all twelve ads, not only the three
        // shown in the banner.
        MovieCategory cached = new Gson().fromJson(cache.readCache("movieCategory"), MovieCategory.class);
        assertEquals("Sci-Fi", cached.getCategoryDtoList()[2].getName());
        assertEquals(12, cached.getAdDtoList().length);
        // The version check runs separately from the category load. Once the code 2 version is
        // cached, the red point on the About item becomes visible.
        MovieHost.waitFor(() -> cache.readCache("appVersion").contains("\"code\":2"), 15000);
        assertEquals(View.VISIBLE, redPoint(main).getVisibility());

        main.findViewById(R.id.action_search).performClick();
        assertEquals(SearchActivity.class.getName(), started(false).getComponent().getClassName());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The drawer opens without animation, so the menu is reachable at once.
        drawer.openDrawer(GravityCompat.START, false);
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        assertEquals(AboutActivity.class.getName(), started(false).getComponent().getClassName());
        // The header button closes the drawer, and closing it is animated.
        nav.getHeaderView(0).findViewById(R.id.id_head_button).performClick();
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // DrawerLayout moves during draw, so each 50 ms step of the looper is followed by a draw
        // of the decor view. The loop gives up after 40 steps, two seconds in all.
        for (int i = 0; i < 40 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.getWindow().getDecorView().draw(frame);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void newFunctionPageFromTheDrawerAndItsBackArrow() throws Exception {
        MainActivity main = start();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_new_function, 0);
        NewFunctionActivity page = MovieHost.follow(main, NewFunctionActivity.class);
        // The page's content is a single TextView, placed as the first child of
        // android.R.id.content.
        TextView text = (TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getString(R.string.new_function_text), text.getText().toString());
        // android.R.id.home is the up arrow in the action bar.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theCachedVersionDecidesTheForcedUpdateDialogAndTheRedPoint() throws Exception {
        // Marking appVersionTime as now means the cached entry decides the outcome. Code 1 with
        // limitVersion 1 shows neither the dialog nor the red point.
        cache.writeCache("{'code':1,'name':'1.0','downloadUrl':'','size':'','adtime':3,'limitVersion':1}", "appVersion");
        cache.writeCache(String.valueOf(System.currentTimeMillis()), "appVersionTime");
        assertEquals(View.GONE, redPoint(start()).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // Code 3 with limitVersion 2 forces the update, and the dialog shows the cached name and
        // size.
        cache.writeCache("{'code':3,'name':'1.2.0','downloadUrl':'" + url + "/files/m.apk','size':'7MB','adtime':3,'limitVersion':2}", "appVersion");
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New version: 1.2.0", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
        assertEquals("Size: 7MB", ((TextView) dialog.findViewById(R.id.update_size)).getText().toString());
        // A full back press needs both a down and an up event. The dialog stays open because the
        // update is forced.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.update_id_ok).performClick();
        Intent download = started(true);
        assertEquals(DownloadApkService.class.getName(), download.getComponent().getClassName());
        assertEquals(url + "/files/m.apk", download.getStringExtra("downloadUrl"));
        // The same extras that DownloadApkServiceTest passes to the service.
        assertEquals(1, download.getIntExtra("showName", 0));
    }

    @Test
    public void aRejectedLoadShowsTheNetworkToastAndRetriesThreeTimes() throws Exception {
        // The server reads the imei trimmed, so the key made from it does not match: 403
        Data.instance.setImei(" 8986");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three toasts means three attempts. The extra second and the final idle confirm that no
        // fourth attempt follows.
        MovieHost.waitFor(() -> ShadowToast.shownToastCount() == 3, 15000);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.network_connect), ShadowToast.getTextOfLatestToast());
        // Every load was rejected, so no tabs were ever added.
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void cachedCategoriesShowAtOnceAndReloadOnlyWhenTenMinutesOld() throws Exception {
        // A cached category list with one category and no ads.
        LaunchTest.cacheCategories("");
        // An age of 0 is fresh. An age of 601000 ms, ten minutes and one second, is just past the
        // reload limit.
        for (long age : new long[]{0, 601000}) {
            cache.writeCache(String.valueOf(System.currentTimeMillis() - age), "movieCategoryTime");
            MainActivity main = MovieHost.follow(LaunchTest.launch(), MainActivity.class);
            assertEquals(1, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
            // With no ads in the cache, the banner is collapsed to height 0.
            assertEquals(0, main.findViewById(R.id.banner_main_default).getLayoutParams().height);
            // A fresh cache skips the reload, so the wait is on the version check instead. An old
            // cache reloads, and the reload sets subCategory.
            MovieHost.waitFor(() -> age == 0 ? cache.readCache("appVersion").length() > 0 : Data.instance.getSubCategory() != null, 15000);
            // Only the ten-minute-old pass sets subCategory, which shows the reload ran only then.
            assertEquals(age > 0, Data.instance.getSubCategory() != null);
        }
        // The reload rewrote the cache, so a new main screen shows the server's four tabs and
        // three banner items.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, ((TabLayout) next.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(3, ((BGABanner) next.findViewById(R.id.banner_main_default)).getItemCount());
    }

    @Test
    public void aBannerTapActsByAdOpen() throws Exception {
        MainActivity main = start();
        BGABanner banner = main.findViewById(R.id.banner_main_default);
        // Banner item 2 is an adOpen 0 ad and starts the APK download; item 1 opens the browser,
        // and item 0 opens AdHomePlayActivity and finishes main.
        tap(banner, 2);
        assertEquals(url + "/files/app-3.apk", started(true).getStringExtra("downloadUrl"));
        tap(banner, 1);
        LaunchTest.assertBrowser("/ad/2.html", started(false));
        tap(banner, 0);
        Intent adPage = started(false);
        assertEquals(AdHomePlayActivity.class.getName(), adPage.getComponent().getClassName());
        assertEquals(1, adPage.getIntExtra("adId", 0));
        assertTrue(main.isFinishing());
    }

    private static MainActivity start() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The first tab shows that the category load has finished.
        MovieHost.waitFor(() -> tabs.getTabCount() > 0, 15000);
        return main;
    }

    private static View redPoint(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_about).getActionView().findViewById(R.id.red_point);
    }

    /** The banner's own click throttle lets one tap a second through. */
    private static void tap(BGABanner banner, int item) throws InterruptedException {
        // 1100 ms is just over the banner's one-second throttle, so this tap is not dropped.
        Thread.sleep(1100);
        banner.setCurrentItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        banner.getViewPager().getChildAt(0).performClick();
    }
}
