/*
 * Exercises the login screen through the AccountSteps helpers. A successful form login stores the
 * rider in preferences and sets MyApplication.phone. A second launch with that stored rider
 * finishes at once and forwards to the main screen, restoring the phone. Empty fields are refused
 * with a toast, a wrong password shows the server's message and stores nothing, and the agreement
 * link opens a page containing the agreement string resource.
 */
package com.zenreren.homeriders;

import com.zenreren.homeriders.model.entity.UserInfo;
import com.zenreren.homeriders.view.activity.AgreementActivity;
import com.zenreren.homeriders.view.activity.LoginActivity;
import com.zenreren.homeriders.view.activity.MainActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenreren.homeriders.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The login screen: the form, the stored rider, the agreement link. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule public RidersHost host = new RidersHost();

    @Test
    public void riderLogsInThroughFormAndIsRememberedNextStart() throws Exception {
        // Cleared first so the later assertion proves the login itself set the phone.
        MyApplication.phone = null;
        login("13800000002", "654321");
        UserInfo stored = storedRider();
        assertEquals("13800000002", stored.getPhone());
        assertNotNull(stored.getAccess_token());
        assertEquals("13800000002", MyApplication.phone);

        // Cleared again so only the stored rider can restore it on this relaunch.
        MyApplication.phone = null;
        LoginActivity again = launch();
        assertTrue(again.isFinishing());
        RidersHost.follow(again, MainActivity.class);
        assertEquals("13800000002", MyApplication.phone);
    }

    @Test
    public void emptyPhoneOrPasswordIsRefusedBeforeSending() throws Exception {
        LoginActivity login = launch();
        submitLogin(login, "", "123456");
        assertToast("请输入手机号");
        submitLogin(login, "13800000001", "");
        assertToast("请输入密码");
        // No started activity shows that neither empty input got past the checks.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity login = launch();
        submitLogin(login, "13800000001", "654321");
        waitToast("账号或密码错误");
        assertNull(storedRider());
        assertFalse(login.isFinishing());
    }

    @Test
    public void agreementLinkShowsAgreement() throws Exception {
        LoginActivity login = launch();
        click(login, R.id.xie_yi);
        AgreementActivity agreement = RidersHost.follow(login, AgreementActivity.class);
        assertEquals("用户协议", text(agreement, R.id.tv_title));
        assertTrue(StartRiders.texts(agreement.getWindow().getDecorView()).contains(agreement.getString(R.string.agreement_text)));
    }
}
