/*
 * Checks the statistics screen after a logged-in rider has delivered orders. It checks the total,
 * this-month and last-month counts, and that today's list size equals today's count. It then picks
 * the 20th of last month through the date dialog, which must reload the list to exactly one
 * record.
 */
package com.zenreren.homeriders;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import com.zenreren.homeriders.view.activity.TJActivity;
import java.util.Calendar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** Work statistics: completed-order counts and a day's delivery records. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @Rule public RidersHost host = new RidersHost();

    @Test
    public void showsCountsAndTheDaysRecords() throws Exception {
        // The exact counts asserted below depend on this login and delivery setup.
        Rider.login(host, "13800000001", "123456").deliver(1, 2);
        TJActivity tj = Rider.open(TJActivity.class, null);
        Rider.waitText(tj, R.id.tv_total, "8");
        assertEquals("5", Rider.text(tj, R.id.tv_month));
        assertEquals("3", Rider.text(tj, R.id.tv_last_month));
        ListView list = tj.findViewById(R.id.listView);
        RidersHost.waitFor(() -> list.getCount() >= 2, 15000);
        // Today's count label and the list size must agree, whatever the number.
        assertEquals(Rider.text(tj, R.id.tv_today), String.valueOf(list.getCount()));

        Rider.click(tj.findViewById(R.id.tv_date));
        DatePickerDialog picker = (DatePickerDialog) Rider.dialog();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Calendar months are zero-based like updateDate's month argument, so no adjustment is
        // needed. In January, add rolls back to December of the previous year.
        picker.updateDate(lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH), 20);
        Rider.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // Waiting for exactly one row shows the list was replaced by the chosen day's records
        // rather than appended to.
        RidersHost.waitFor(() -> list.getCount() == 1, 15000);
        assertTrue(Rider.text(tj, R.id.tv_date).endsWith("-20"));
        assertTrue(Rider.text(list.getChildAt(0), R.id.orderNum).startsWith("订单号："));
    }
}
