/*
 * Each test starts from a logged-in main screen built by Orders.main in the @Before hook. One test
 * taps the tab bar's children to swap the orders fragment and the Me fragment. It checks that only
 * one of them is visible and that the Me page shows the rider's name and phone. The other test
 * checks that the push alias equals the stored access id, and that the Me page's switch stops push
 * when turned off and resumes it when turned back on.
 */
package com.zenreren.homeriders;

import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import cn.jpush.android.api.JPushInterface;
import com.zenreren.homeriders.model.entity.UserInfo;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.model.utils.PreferencesUtils;
import com.zenreren.homeriders.view.activity.MainActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** Main shell: the 订单/我的 tab bar and the rider's info; push alias and the Me tab's push switch. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    @Rule public RidersHost host = new RidersHost();
    /**
     * Rebuilt by start before every test, so no screen state carries from one test to the next.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        main = Orders.main(host);
    }


    @Test
    public void tabBarSwitchesOrderAndMePages() throws Exception {
        ViewGroup tabs = main.findViewById(R.id.tab_layout);
        Fragment me = me();
        assertTrue(Orders.orders(main).isVisible());
        assertFalse(me.isVisible());
        Orders.tap(tabs.getChildAt(1));
        RidersHost.waitFor(me::isVisible, 5000);
        assertFalse(Orders.orders(main).isVisible());
        RidersHost.waitFor(() -> "张骑手".equals(Orders.text(me.getView(), R.id.user_name)), 15000);
        assertEquals("13800000001", Orders.text(me.getView(), R.id.tv_phone));
        Orders.tap(tabs.getChildAt(0));
        RidersHost.waitFor(() -> Orders.orders(main).isVisible() && !me.isVisible(), 5000);
    }

    @Test
    public void aliasIsStoredAndMeSwitchStopsAndResumesPush() throws Exception {
        PreferencesUtils prefs = PreferencesUtils.get(main);
        // The expected alias is the access_id parsed from the userInfo JSON that the login stored.
        String accessId = MyGsonUtils.getBeanByJson(prefs.getString("userInfo"), UserInfo.class).getAccess_id();
        RidersHost.waitFor(() -> accessId.equals(prefs.getString("aliasId")), 5000);
        Orders.tap(((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(1));
        RidersHost.waitFor(me()::isVisible, 5000);
        SwitchCompat push = me().getView().findViewById(R.id.switch2);
        assertTrue(push.isChecked());
        assertFalse(JPushInterface.isPushStopped(main));
        Orders.tap(push);
        assertTrue(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
        Orders.tap(push);
        assertFalse(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
    }

    private Fragment me() {
        // Looked up by the tag held in the me_page string rather than by position, and read again
        // on each call.
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.me_page));
    }
}
