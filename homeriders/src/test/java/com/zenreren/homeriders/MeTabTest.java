/*
 * Runs one shared check against both the Me tab inside the main screen and the standalone
 * PersionallActivity page. Before each test a rider is logged in and a 2048-byte file is written
 * into Glide's photo cache folder. checkMePage then expects the rider's info and six entries that
 * each start their own activity. It also expects a cache size of 2.00KB, a cancel that keeps the
 * file, and a confirmed clear that deletes it and shows 0.00B.
 */
package com.zenreren.homeriders;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import com.bumptech.glide.Glide;
import com.zenreren.homeriders.view.activity.CustomerServiceActivity;
import com.zenreren.homeriders.view.activity.DoneOrderActivity;
import com.zenreren.homeriders.view.activity.LoginActivity;
import com.zenreren.homeriders.view.activity.MainActivity;
import com.zenreren.homeriders.view.activity.MyMoneyActivity;
import com.zenreren.homeriders.view.activity.PersionallActivity;
import com.zenreren.homeriders.view.activity.PersonalInfoActivity;
import com.zenreren.homeriders.view.activity.TJActivity;
import com.zenreren.homeriders.view.activity.ZhangHuActivity;
import com.zenreren.homeriders.view.fragment.MeFragment;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** Me tab and the older Me page PersionallActivity. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    @Rule public RidersHost host = new RidersHost();
    /**
     * The picture written during setup; whether it still exists tells the cancel path of the clear
     * dialog from the confirm path.
     */
    private File cached;

    @Before
    public void loggedInWithCachedPicture() throws Exception {
        Rider.login(host, "13800000001", "123456");
        Glide.tearDown(); // Glide outlives a test's app; a fresh one uses this test's cache folder
        cached = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "picture.0");
        // 2048 bytes make the label read 2.00KB, that is 2048 divided by 1024, shown with two
        // decimals.
        Files.write(cached.toPath(), new byte[2048]);
    }


    @Test
    public void meTabShowsRiderOpensEntriesAndClearsCache() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = RidersHost.follow(login, MainActivity.class);
        Rider.click(((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(1));
        View me = null;
        // Searches every fragment for a visible MeFragment; if none is shown, me stays null and
        // the next assertion fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MeFragment && f.isVisible()) me = f.getView();
        assertNotNull("Me tab shown", me);
        while (Rider.started(main) != null) ;
        checkMePage(main, me);
    }

    @Test
    public void olderMePageWorksAsTheTab() throws Exception {
        PersionallActivity page = Rider.open(PersionallActivity.class, null);
        checkMePage(page, page.getWindow().getDecorView());
    }

    private void checkMePage(Activity host, View root) throws Exception {
        RidersHost.waitFor(() -> "张骑手".equals(Rider.text(root, R.id.user_name)), 15000);
        assertEquals("13800000001", Rider.text(root, R.id.tv_phone));
        // The two arrays pair by index: the entry at position i must start the screen at position
        // i, so both must keep the same length and order.
        int[] entries = {R.id.grzx, R.id.gztj, R.id.kfzx, R.id.wcdd, R.id.wdsr, R.id.zhaq};
        Class<?>[] screens = {PersonalInfoActivity.class, TJActivity.class, CustomerServiceActivity.class, DoneOrderActivity.class, MyMoneyActivity.class, ZhangHuActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Rider.click(root.findViewById(entries[i]));
            Intent next = Rider.started(host);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        assertEquals("2.00KB", Rider.text(root, R.id.tv_cache));
        Rider.click(root.findViewById(R.id.rl_cache));
        assertEquals("清空缓存？", Rider.text(Rider.dialog().getWindow().getDecorView(), R.id.dialog_msg));
        Rider.click(Rider.dialog().findViewById(R.id.dialog_left));
        assertTrue("cancel keeps the cache", cached.exists());
        Rider.click(root.findViewById(R.id.rl_cache));
        Rider.click(Rider.dialog().findViewById(R.id.dialog_right));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertEquals("0.00B", Rider.text(root, R.id.tv_cache));
    }
}
