/*
 * Covers the password flows through real screens under Robolectric, using AccountSteps helpers to
 * launch, type, click and check toasts. The forgotten-password test resets rider 2's password with
 * an SMS code and checks that the code button's label is reset after 60 s of looper time. It then
 * logs in with the new password. The field-check test walks the form one refusal at a time. The
 * account test logs rider 1 in, reads the phone on the account screen and changes the password
 * twice.
 */
package com.zenreren.homeriders;

import android.os.Looper;
import com.zenreren.homeriders.view.activity.ChangePasswordActivity;
import com.zenreren.homeriders.view.activity.ForGetActivity;
import com.zenreren.homeriders.view.activity.LoginActivity;
import com.zenreren.homeriders.view.activity.MainActivity;
import com.zenreren.homeriders.view.activity.ZhangHuActivity;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zenreren.homeriders.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten password, the account screen and changing the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @Rule public RidersHost host = new RidersHost();

    @Test
    public void forgottenPasswordIsReplacedWithSmsCode() throws Exception {
        LoginActivity login = launch();
        click(login, R.id.tv_forget);
        ForGetActivity forget = RidersHost.follow(login, ForGetActivity.class);
        fillAccountForm(host, forget, "13800000002", "li2024");
        click(forget, R.id.login);
        waitToast("修改成功");
        assertTrue(forget.isFinishing());
        // Advancing the main looper by 60 s lets the code countdown run out, so the button reads
        // 获取 again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取", text(forget, R.id.tv_getCode));

        submitLogin(login, "13800000002", "li2024");
        // Login has succeeded once LoginActivity starts another screen, and follow requires that
        // screen to be MainActivity.
        RidersHost.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 15000);
        RidersHost.follow(login, MainActivity.class);
    }

    @Test
    public void forgotPasswordChecksEachFieldAndTheMatch() {
        ForGetActivity forget = Robolectric.buildActivity(ForGetActivity.class).setup().get();
        click(forget, R.id.tv_getCode);
        assertToast("请输入手机号");
        // Each pass submits the form and expects the refusal for the first empty field, then fills
        // that field. On the fifth pass every field is filled, but the two passwords differ, so
        // the last refusal is the mismatch.
        int[] fields = {R.id.tv_phone, R.id.tv_code, R.id.tv_password, R.id.tv_new_password};
        String[] values = {"13800000002", "123456", "li2024", "li2025"};
        String[] refusals = {"请输入手机号", "请输入验证码", "请输入密码", "请输入确认密码", "两次密码不一致"};
        for (int i = 0; i <= fields.length; i++) {
            click(forget, R.id.login);
            assertToast(refusals[i]);
            if (i < fields.length) type(forget, fields[i], values[i]);
        }
        // None of the refusals closes the screen.
        assertFalse(forget.isFinishing());
    }

    @Test
    public void accountShowsPhoneOfFreshLoginAndChangesPassword() throws Exception {
        // Clears the stored phone so the account screen has to show the phone from this login.
        MyApplication.phone = null;
        MainActivity main = login("13800000001", "123456");
        click(meTab(main).findViewById(R.id.zhaq));
        ZhangHuActivity account = RidersHost.follow(main, ZhangHuActivity.class);
        assertEquals("13800000001", text(account, R.id.tv_phone));
        ChangePasswordActivity change = changePassword(account, "123456", "zhang888");
        waitToast("修改成功");
        assertTrue(change.isFinishing());

        // The old password 123456 is stale after the first change, so the server refuses it and
        // the screen stays open.
        change = changePassword(account, "123456", "zhang999");
        waitToast("原密码错误");
        assertFalse(change.isFinishing());
    }

    /**
     * Opens the change screen from the account screen, fills both fields and submits; the caller
     * waits for the resulting toast.
     */
    private static ChangePasswordActivity changePassword(ZhangHuActivity account, String old, String new_) {
        click(account, R.id.change_password);
        ChangePasswordActivity change = RidersHost.follow(account, ChangePasswordActivity.class);
        type(change, R.id.Password, old);
        type(change, R.id.newPassword, new_);
        click(change, R.id.login);
        return change;
    }
}
