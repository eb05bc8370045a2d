/*
 * Tests the money screen against the test server. After nine extra deliveries, the balance label
 * matches the server's balance and the records list shows fifteen rows. A load-more against a base
 * URL with no server behind it shows the failure toast, and a retry with the host's URL adds a
 * sixteenth row. Withdraw then opens TiXianActivity carrying the balance. A rider who has
 * withdrawn everything sees 0.0 after a refresh and gets a toast instead of a new screen.
 */
package com.zenreren.homeriders;

import android.content.Intent;
import android.widget.ListView;
import com.zenreren.homeriders.presenter.BaseApi;
import com.zenreren.homeriders.view.activity.MyMoneyActivity;
import com.zenreren.homeriders.view.activity.TiXianActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** My money: balance, records by page, withdraw opens with the balance, or not at all with none. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    @Rule public RidersHost host = new RidersHost();

    @Test
    public void balanceRecordsByPageAndWithdraw() throws Exception {
        Rider rider = Rider.login(host, "13800000001", "123456");
        rider.deliver(1, 9);
        String balance = String.valueOf(rider.balance());
        MyMoneyActivity money = Rider.open(MyMoneyActivity.class, null);
        ListView list = money.findViewById(R.id.listView);
        RidersHost.waitFor(() -> list.getCount() == 15, 15000);
        Rider.waitText(money, R.id.dNumber, balance);
        list.setSelection(14);
        RidersHost.waitFor(() -> !list.canScrollVertically(1), 5000);
        // Pointing the static base URL at an address with no server makes this load-more fail; the
        // URL is restored to the host's before the retry.
        BaseApi.OUTER_BASE_URL = "http://127.0.0.1:1";
        DoneOrderTest.pull(money.findViewById(R.id.refresh), -300);
        Rider.waitToast("获取失败请稍后再试");
        BaseApi.OUTER_BASE_URL = host.api.baseUrl();
        DoneOrderTest.pull(money.findViewById(R.id.refresh), -300);
        RidersHost.waitFor(() -> list.getCount() == 16, 15000);

        Rider.click(money.findViewById(R.id.take_beans));
        Intent next = Rider.started(money);
        assertEquals(TiXianActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(balance, next.getStringExtra("data"));
    }

    @Test
    public void noBalanceNothingToWithdraw() throws Exception {
        Rider rider = Rider.login(host, "13800000002", "654321");
        String balance = String.valueOf(rider.balance());
        MyMoneyActivity money = Rider.open(MyMoneyActivity.class, null);
        Rider.waitText(money, R.id.dNumber, balance);
        // The whole balance is withdrawn through the API rather than the screen, so only the
        // pull-to-refresh can bring the label down to zero.
        rider.call("/distributionApply/add", "bankId", "2", "money", balance);
        DoneOrderTest.pull(money.findViewById(R.id.refresh), 300);
        Rider.waitText(money, R.id.dNumber, "0.0");
        Rider.click(money.findViewById(R.id.take_beans));
        assertEquals("无可提现金额", ShadowToast.getTextOfLatestToast());
        assertNull(Rider.started(money));
    }
}
