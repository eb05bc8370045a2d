/*
 * Exercises withdrawal. The first test goes from MyMoneyActivity to TiXianActivity and checks the
 * available amount and default account. It rejects an empty and an over-balance amount, fills the
 * whole balance, then withdraws 5 and expects the success panel, a 15.5 balance and a -5.00 first
 * row in the wallet list. The second test switches the account type through the popup, is refused
 * while unbound, binds an account in ChoosePayActivity and withdraws to it. popup and confirm wrap
 * the repeated taps.
 */
package com.zenreren.homeriders;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.zenreren.homeriders.view.activity.ChoosePayActivity;
import com.zenreren.homeriders.view.activity.MyMoneyActivity;
import com.zenreren.homeriders.view.activity.TiXianActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** Withdraw with its checks, and binding a payout account from its popup, which opens on the chosen type. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Rule public RidersHost host = new RidersHost();

    @Test
    public void withdrawsToTheShownAccountAndRefreshesTheBalance() throws Exception {
        Rider.login(host, "13800000001", "123456");
        MyMoneyActivity money = Rider.open(MyMoneyActivity.class, null);
        // Every amount below derives from this balance: 20.6 is just over it, and 20.5 - 5 = 15.5
        // afterwards.
        Rider.waitText(money, R.id.dNumber, "20.5");
        Rider.click(money.findViewById(R.id.take_beans));
        TiXianActivity tx = RidersHost.follow(money, TiXianActivity.class);
        assertEquals("可提现金额 20.5 元", Rider.text(tx, R.id.kt_money));
        Rider.waitText(tx, R.id.number, "13800000001");
        assertEquals("支付宝", Rider.text(tx, R.id.name));

        confirm(tx, "", "请输入提现金额");
        // 20.6 exceeds the 20.5 available by a tenth, so it must be refused.
        confirm(tx, "20.6", "请输入正确的金额");
        // all_money copies the full available amount into the amount field.
        Rider.click(tx.findViewById(R.id.all_money));
        assertEquals("20.5", Rider.text(tx, R.id.money));
        confirm(tx, "5", null);
        // Success swaps the panels: lin_cg becomes visible and the form in lin_tx is hidden.
        RidersHost.waitFor(() -> tx.findViewById(R.id.lin_cg).isShown(), 15000);
        assertFalse(tx.findViewById(R.id.lin_tx).isShown());
        // The wallet activity still behind the withdraw screen must show the reduced balance, 20.5
        // - 5 = 15.5.
        Rider.waitText(money, R.id.dNumber, "15.5");
        ListView list = money.findViewById(R.id.listView);
        // Polls until the top row is the -5.00 record, since the list may first show rows from
        // before the withdrawal.
        RidersHost.waitFor(() -> list.getChildCount() > 0 && "-5.00".equals(Rider.text(list.getChildAt(0), R.id.money)), 15000);
        assertEquals("提现", Rider.text(list.getChildAt(0), R.id.orderNum));
        Rider.click(tx.findViewById(R.id.done));
        assertTrue(tx.isFinishing());
    }

    @Test
    public void bindsWeChatFromThePopupThenWithdrawsToIt() throws Exception {
        Rider.login(host, "13800000001", "123456");
        // Opens the withdraw screen directly with the balance as the extra, skipping the wallet
        // screen.
        TiXianActivity tx = Rider.open(TiXianActivity.class, "20.5");
        Rider.waitText(tx, R.id.number, "13800000001");
        popup(tx, R.id.choose_2);
        Rider.waitText(tx, R.id.number, "未绑定");
        assertEquals("微信", Rider.text(tx, R.id.name));
        // Amount 5 is valid, so this refusal comes from the account now shown as unbound.
        confirm(tx, "5", "请选择银行卡");

        popup(tx, R.id.choose_3);
        // choose_3 opens the binding screen; the type chosen before stays selected, as the later
        // assertion shows.
        ChoosePayActivity bind = RidersHost.follow(tx, ChoosePayActivity.class);
        Rider.click(bind.findViewById(R.id.tv_confirm));
        // Confirming with an empty account is refused before anything is bound.
        Rider.waitToast("请输入账号");
        ((EditText) bind.findViewById(R.id.tv_account)).setText("wx_zhang");
        Rider.click(bind.findViewById(R.id.tv_confirm));
        Rider.waitToast("绑定成功");
        assertTrue(bind.isFinishing());
        // Once binding finishes, the withdraw screen shows the new account under the same type.
        Rider.waitText(tx, R.id.number, "wx_zhang");
        assertEquals("微信", Rider.text(tx, R.id.name));
        confirm(tx, "5", null);
        RidersHost.waitFor(() -> tx.findViewById(R.id.lin_cg).isShown(), 15000);
    }

    /**
     * Opens the account popup from m_card, takes the latest dialog's decor view and clicks the
     * given row inside it.
     */
    private static void popup(TiXianActivity tx, int choice) {
        Rider.click(tx.findViewById(R.id.m_card));
        View sheet = Rider.dialog().getWindow().getDecorView();
        Rider.click(sheet.findViewById(choice));
    }

    /** Types the amount and taps confirm; with a message, the check shows it and nothing is sent. */
    private static void confirm(TiXianActivity tx, String amount, String message) throws InterruptedException {
        ((EditText) tx.findViewById(R.id.money)).setText(amount);
        Rider.click(tx.findViewById(R.id.confirm));
        // A null message means the amount should pass, so nothing is awaited here; callers wait
        // for the success panel themselves.
        if (message != null) {
            Rider.waitToast(message);
            // The form staying visible shows the refusal did not advance to the success panel.
            assertTrue(tx.findViewById(R.id.lin_tx).isShown());
        }
    }
}
