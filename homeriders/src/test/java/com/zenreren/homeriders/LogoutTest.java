/*
 * Covers the two ways a rider leaves. From the Me tab, exit asks for confirmation. Its left button
 * changes nothing; its right button removes the stored rider, blanks the push alias, stops JPush,
 * finishes the main screen and opens login. A stored token the server rejects produces the expiry
 * toast, and the rider is cleared only some time later, with the same push stop and redirect.
 */
package com.zenreren.homeriders;

import android.view.View;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.zenreren.homeriders.model.entity.UserInfo;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.model.utils.PreferencesUtils;
import com.zenreren.homeriders.view.activity.LoginActivity;
import com.zenreren.homeriders.view.activity.MainActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zenreren.homeriders.AccountSteps.*;
import static org.junit.Assert.*;

/** Leaving: the Me tab's exit, and a server that answers "登陆过期". */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule public RidersHost host = new RidersHost();
    private final PreferencesUtils prefs = PreferencesUtils.get(RuntimeEnvironment.getApplication());

    @Test
    public void exitAsksThenClearsRiderAndOpensLogin() throws Exception {
        MainActivity main = login("13800000002", "654321");
        // The alias appears only after login has settled, so the test waits for it; without this
        // wait the later blank check could pass without exit doing anything.
        RidersHost.waitFor(() -> "2".equals(prefs.getString("aliasId")), 15000);
        View me = meTab(main);
        click(me.findViewById(R.id.exit));
        assertEquals("您确认退出登录吗？", ((TextView) confirmDialog().findViewById(R.id.dialog_msg)).getText().toString());
        click(confirmDialog().findViewById(R.id.dialog_left));
        assertNotNull(storedRider());
        assertFalse(main.isFinishing());

        click(me.findViewById(R.id.exit));
        click(confirmDialog().findViewById(R.id.dialog_right));
        assertNull(storedRider());
        assertEquals("", prefs.getString("aliasId"));
        assertTrue(JPushInterface.isPushStopped(main));
        assertTrue(main.isFinishing());
        assertFalse(RidersHost.follow(main, LoginActivity.class).isFinishing());
    }

    @Test
    public void expiredLoginLogsOutAfterASecond() throws Exception {
        prefs.putObject("userInfo", MyGsonUtils.getBeanByJson("{\"access_token\":\"expired\",\"access_id\":\"1\",\"phone\":\"13800000001\"}", UserInfo.class));
        MainActivity main = RidersHost.follow(launch(), MainActivity.class);
        waitToast("登陆过期");
        // Still stored right after the toast, which shows that clearing the rider is deferred
        // rather than immediate.
        assertNotNull(storedRider());
        RidersHost.waitFor(() -> storedRider() == null, 15000);
        assertTrue(main.isFinishing());
        assertTrue(JPushInterface.isPushStopped(main));
        RidersHost.follow(main, LoginActivity.class);
    }
}
