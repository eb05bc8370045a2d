/*
 * Robolectric tests that drive the bank-card and Alipay screens like a rider would, against the
 * test host. The first test checks the order of the add-card form's checks, that a new card shows
 * up in the list, and that picking it sets the withdrawal account and lets a withdrawal go
 * through. The second test checks the order of the Alipay form's checks.
 */
package com.zenreren.homeriders;

import android.widget.EditText;
import android.widget.ListView;
import com.zenreren.homeriders.view.activity.AddBankCardActivity;
import com.zenreren.homeriders.view.activity.AddZFBActivity;
import com.zenreren.homeriders.view.activity.BankCardListActivity;
import com.zenreren.homeriders.view.activity.TiXianActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** Bank cards: the list, adding a card after its checks, choosing one for the withdrawal; Alipay form checks. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own RidersHost.
     */
    @Rule public RidersHost host = new RidersHost();

    @Test
    public void addsACardAndChoosesItForTheWithdrawal() throws Exception {
        // Logs in with the stored rider whose phone number is 13800000001; the withdrawal screen
        // starts out showing that number as its account.
        Rider.login(host, "13800000001", "123456");
        TiXianActivity tx = Rider.open(TiXianActivity.class, "20.5");
        Rider.waitText(tx, R.id.number, "13800000001");
        BankCardListActivity cards = Rider.open(BankCardListActivity.class, null);
        ListView list = cards.findViewById(R.id.listView);
        // Before anything is added, the list holds one row, the Alipay entry.
        RidersHost.waitFor(() -> list.getChildCount() == 1, 15000);
        assertEquals("支付宝", Rider.text(list.getChildAt(0), R.id.bank_name));

        Rider.click(cards.findViewById(R.id.tv_right));
        AddBankCardActivity add = RidersHost.follow(cards, AddBankCardActivity.class);
        // Each pair is the toast expected while a field is still empty and the value then typed
        // into it, in the order the form checks them.
        String[][] steps = {{"请输入用户名称", "张骑手"}, {"请输入开户银行", "工商银行"}, {"请输入银行卡号", "6222000011112222"}};
        int[] fields = {R.id.tv_name, R.id.tv_address, R.id.tv_number};
        // Every pass taps confirm with one more field filled, so each toast proves the earlier
        // fields passed and this one was the first empty field.
        for (int i = 0; i < fields.length; i++) {
            Rider.click(add.findViewById(R.id.confirm));
            Rider.waitToast(steps[i][0]);
            ((EditText) add.findViewById(fields[i])).setText(steps[i][1]);
        }
        // All three fields are now filled, so confirm saves the card, toasts "添加成功" and closes the
        // form.
        Rider.click(add.findViewById(R.id.confirm));
        Rider.waitToast("添加成功");
        assertTrue(add.isFinishing());
        // The list reloads when the form closes; the new card is the second row.
        RidersHost.waitFor(() -> list.getChildCount() == 2, 15000);
        assertEquals("6222000011112222", Rider.text(list.getChildAt(1), R.id.bank_number));

        // Picking the new row closes the list and puts the card's number and bank on the
        // withdrawal screen.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(cards.isFinishing());
        Rider.waitText(tx, R.id.number, "6222000011112222");
        assertEquals("工商银行", Rider.text(tx, R.id.name));
        ((EditText) tx.findViewById(R.id.money)).setText("1");
        Rider.click(tx.findViewById(R.id.confirm));
        RidersHost.waitFor(() -> tx.findViewById(R.id.lin_cg).isShown(), 15000);
    }

    @Test
    public void alipayFormChecksEachFieldInTurn() throws Exception {
        // Opened without a login, so only the local field checks are tested, not saving.
        AddZFBActivity add = Rider.open(AddZFBActivity.class, null);
        String[] messages = {"请输入支付宝账号", "请输入姓名", "请输入手机号", "请输入验证码"};
        int[] fields = {R.id.tv_account, R.id.tv_name, R.id.tv_phone, R.id.tv_code};
        // Same pattern as the card form: tap, expect the toast for the first empty field, fill it.
        // No final tap follows, so submitting the filled form is not tested.
        for (int i = 0; i < fields.length; i++) {
            Rider.click(add.findViewById(R.id.confirm));
            Rider.waitToast(messages[i]);
            ((EditText) add.findViewById(fields[i])).setText("x" + i);
        }
    }
}
