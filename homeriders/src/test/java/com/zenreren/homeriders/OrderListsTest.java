/*
 * Checks the three order tabs of MainActivity under Robolectric, always waiting on adapter
 * contents because the app loads them in the background. The grab tab shows pages of 15 orders
 * near the fix. loadMore scrolls a tab to its last row and pulls up to load the 16th order. The
 * labels money1, money2 and money4 end with the whole list's count in parentheses. Other riders'
 * actions and bulk order changes are arranged through Rider.call against the same server, and the
 * app then sees them on a refresh or at start.
 */
package com.zenreren.homeriders;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.zenreren.homeriders.view.activity.MainActivity;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** Order tabs: 待抢单 near the fix, paged, pulled, refreshed by the button; 待取货/待送达 with counts and countdowns; the labels count whole lists; the empty placeholder. */
@RunWith(RobolectricTestRunner.class)
public class OrderListsTest {
    @Rule public RidersHost host = new RidersHost();



    @Test
    public void grabListPagesPullsAndRefreshes() throws Exception {
        MainActivity main = Orders.main(host);
        ListView list = Orders.list(main, 0);
        RidersHost.waitFor(() -> Orders.rows(list).size() == 15, 15000);
        assertFalse(Orders.rows(list).contains("HR202401017"));
        assertEquals("HR202401001", Orders.rows(list).get(0));
        // With orders present, the empty placeholder zwxx stays hidden.
        assertEquals(View.GONE, Orders.orders(main).fragmentList.get(0).getView().findViewById(R.id.zwxx).getVisibility());
        RidersHost.waitFor(() -> label(main, R.id.money1).endsWith("(15)"), 5000);
        // Takes the grab list from one page of 15 to all 16 orders, with the label counting 16.
        loadMore(main, 0, R.id.money1);
        View refresh = Orders.orders(main).fragmentList.get(0).getView().findViewById(R.id.refresh);
        // Scrolls back to the first row, because the downward pull (dy 300) below is meant as a
        // refresh from the top.
        list.setSelection(0);
        RidersHost.waitFor(() -> list.getFirstVisiblePosition() == 0, 5000);
        Orders.pull(refresh, 300);
        // The refresh reloads only the first page, so the list drops back to 15 rows.
        RidersHost.waitFor(() -> Orders.rows(list).size() == 15, 15000);
        // Rider 2 grabs order 1 directly on the server, so rider 1's list changes only after the
        // refresh button is tapped.
        Rider.login(host, "13800000002", "654321").call("/order/takingByDistribution", "orderId", "1");
        Orders.tap(main.findViewById(R.id.img_refresh));
        RidersHost.waitFor(() -> !Orders.rows(list).contains("HR202401001"), 15000);
        // Of the 16 grab orders, one is now taken, which leaves exactly a page of 15.
        assertEquals(15, Orders.rows(list).size());
    }

    @Test
    public void ownListsCountDownAndEmptyGrabListShowsPlaceholder() throws Exception {
        // With this fix the grab list is expected to be empty: its label counts 0 and the
        // placeholder shows.
        host.fix(39.9042, 116.4074);
        MainActivity main = Orders.main(host);
        RidersHost.waitFor(() -> label(main, R.id.money1).endsWith("(0)"), 15000);
        assertEquals(View.VISIBLE, Orders.orders(main).fragmentList.get(0).getView().findViewById(R.id.zwxx).getVisibility());
        Orders.tab(main, 1);
        // Pick-up rows show a countdown between 30 and 39 minutes and hide the distance.
        check(main, 1, Arrays.asList("HR202401018", "HR202401019"), "HR202401018", "请在3\\d分钟内到店取货");
        assertTrue(label(main, R.id.money2).endsWith("(2)"));
        Orders.tab(main, 2);
        // In the delivery tab the overdue HR202401021 is listed before HR202401020.
        check(main, 2, Arrays.asList("HR202401021", "HR202401020"), "HR202401021", "已超时，请尽快赶往目的地");
        assertTrue(label(main, R.id.money4).endsWith("(2)"));
        assertEquals(View.GONE, Orders.orders(main).fragmentList.get(2).getView().findViewById(R.id.zwxx).getVisibility());
    }

    @Test
    public void ownListsCountTheWholeListAfterLoadingMore() throws Exception {
        Rider rider = Rider.login(host, "13800000001", "123456");
        // Fourteen grabs made before the app starts join the rider's two pick-up orders, giving
        // 16: one more than a page.
        for (int id = 2; id <= 15; id++) rider.call("/order/takingByDistribution", "orderId", "" + id);
        MainActivity main = rider.start();
        Orders.tab(main, 1);
        loadMore(main, 1, R.id.money2);
        // Picking up those 14 moves them to delivery, where two orders already wait, so tab 2 also
        // holds 16.
        for (int id = 2; id <= 15; id++) rider.call("/order/pickUp", "orderId", "" + id);
        Orders.tab(main, 2);
        loadMore(main, 2, R.id.money4);
    }

    /** The tab shows its first 15 of 16 orders; pull-up loads the 16th and the label counts 16. */
    private static void loadMore(MainActivity main, int tab, int label) throws Exception {
        ListView list = Orders.list(main, tab);
        RidersHost.waitFor(() -> Orders.rows(list).size() == 15, 15000);
        // Orders.row brings the 15th row on screen; scrollListBy then moves a full list height
        // further, so the upward pull starts at the bottom.
        Orders.row(list, Orders.rows(list).get(14));
        list.scrollListBy(list.getHeight());
        // A negative dy pulls upward, which loads the next page.
        Orders.pull(Orders.orders(main).fragmentList.get(tab).getView().findViewById(R.id.refresh), -300);
        RidersHost.waitFor(() -> Orders.rows(list).size() == 16, 15000);
        RidersHost.waitFor(() -> label(main, label).endsWith("(16)"), 5000);
    }

    /**
     * Waits for the tab to show and its rows to match the expected order exactly. It then matches
     * the first row's status text against the countdown regex, using that text as the failure
     * message, and checks that the row hides its distance.
     */
    private static void check(MainActivity main, int tab, List<String> orders, String first, String countdown) throws Exception {
        RidersHost.waitFor(() -> Orders.shownTab(main) == tab, 5000);
        Orders.waitRows(Orders.list(main, tab), orders);
        View row = Orders.row(Orders.list(main, tab), first);
        assertTrue(Orders.text(row, R.id.tv_type), Orders.text(row, R.id.tv_type).matches(countdown));
        assertEquals(View.GONE, row.findViewById(R.id.s_km).getVisibility());
    }

    /**
     * Reads a tab label from MainActivity; the tests only check its trailing count, such as
     * "(16)".
     */
    private static String label(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
