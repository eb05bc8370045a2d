/*
 * Moves orders through the main screen's three order lists, indexed 0 to 2, each tied to a tab.
 * Taking an order from list 0 shows tab 1 with the order placed among its rows, and the grab list
 * reloads without it. Picking it up moves it to list 2; delivering removes it and puts it among
 * the server's completed orders. Other tests cover a confirm dialog kept open across a reload, the
 * tab changes the take and pick-up events cause, and a take that loses to another rider.
 */
package com.zenreren.homeriders;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import com.google.gson.JsonElement;
import com.zenreren.homeriders.model.event.OrderEvaluteRefresh;
import com.zenreren.homeriders.model.event.OrderTakeRefresh;
import com.zenreren.homeriders.view.activity.MainActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** Take, pick up and deliver from the lists: each confirmed, and the order moves on to the next tab, reloaded. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    @Rule public RidersHost host = new RidersHost();



    @Test
    public void takenOrderIsPickedUpAndDelivered() throws Exception {
        Rider rider = Rider.login(host, "13800000001", "123456");
        MainActivity main = rider.start();
        ListView grab = Orders.list(main, 0);
        RidersHost.waitFor(() -> Orders.rows(grab).contains("HR202401001"), 15000);
        Orders.tab(main, 1);
        Orders.waitRows(Orders.list(main, 1), Arrays.asList("HR202401018", "HR202401019"));
        Orders.tab(main, 2);
        Orders.waitRows(Orders.list(main, 2), Arrays.asList("HR202401021", "HR202401020"));
        Orders.tab(main, 0);
        Orders.row(grab, "HR202401001").findViewById(R.id.ljqd).performClick();
        Orders.answer("请确认是否接单？", true);
        RidersHost.waitFor(() -> Orders.shownTab(main) == 1, 15000);
        assertTrue(main.findViewById(R.id.money2).isSelected());
        Orders.waitRows(Orders.list(main, 1), Arrays.asList("HR202401018", "HR202401001", "HR202401019"));
        // Still fifteen rows after losing this order, so the grab page is refilled rather than
        // just shortened.
        RidersHost.waitFor(() -> Orders.rows(grab).size() == 15 && !Orders.rows(grab).contains("HR202401001"), 15000);

        Orders.row(Orders.list(main, 1), "HR202401001").findViewById(R.id.ljqd).performClick();
        Orders.answer("请确认是否取货？", true);
        RidersHost.waitFor(() -> Orders.shownTab(main) == 2, 15000);
        Orders.waitRows(Orders.list(main, 1), Arrays.asList("HR202401018", "HR202401019"));
        ListView deliver = Orders.list(main, 2);
        Orders.waitRows(deliver, Arrays.asList("HR202401021", "HR202401020", "HR202401001"));

        Orders.row(deliver, "HR202401001").findViewById(R.id.ljqd).performClick();
        Orders.answer("请确认是否送达？", true);
        Orders.waitRows(deliver, Arrays.asList("HR202401021", "HR202401020"));
        // Scans the first completed page for id 1, the id the cancel test below also uses for
        // HR202401001.
        boolean completed = false;
        for (JsonElement o : rider.call("/order/distributionComplete", "current", "1", "size", "15").getAsJsonArray("data"))
            completed |= o.getAsJsonObject().get("id").getAsInt() == 1;
        assertTrue(completed);
    }

    @Test
    public void deliveryConfirmedAfterAReloadDeliversTheTappedOrder() throws Exception {
        Rider rider = Rider.login(host, "13800000001", "123456");
        MainActivity main = rider.start();
        Orders.tab(main, 2);
        ListView deliver = Orders.list(main, 2);
        Orders.waitRows(deliver, Arrays.asList("HR202401021", "HR202401020"));
        Orders.row(deliver, "HR202401020").findViewById(R.id.ljqd).performClick();
        // The dialog stays open while order 21 is delivered through the API and the list reloads,
        // so its button acts after the rows have shifted.
        Dialog confirm = Rider.dialog();
        rider.call("/order/service", "orderId", "21");
        Orders.tap(main.findViewById(R.id.img_refresh));
        Orders.waitRows(deliver, Arrays.asList("HR202401020"));
        Orders.tap(confirm.findViewById(R.id.dialog_right));
        // HR202401020 moved from the second row to the first, yet confirming must deliver it and
        // leave the list empty.
        Orders.waitRows(deliver, Arrays.asList());
    }

    @Test
    public void takeAndPickUpEventsHideWhicheverTabIsShown() throws Exception {
        MainActivity main = Orders.main(host);
        List<Fragment> tabs = Orders.orders(main).fragmentList;
        Orders.tab(main, 2);
        // Posted while tab 2 shows, OrderTakeRefresh leaves only the second fragment visible.
        EventBus.getDefault().post(new OrderTakeRefresh());
        assertEquals(Arrays.asList(false, true, false), visible(tabs));
        Orders.tab(main, 0);
        // OrderEvaluteRefresh leaves only the third fragment visible, even though the first was
        // shown.
        EventBus.getDefault().post(new OrderEvaluteRefresh());
        assertEquals(Arrays.asList(false, false, true), visible(tabs));
    }

    private static List<Boolean> visible(List<Fragment> tabs) {
        List<Boolean> shown = new ArrayList<>();
        for (Fragment tab : tabs) shown.add(tab.isVisible());
        return shown;
    }

    @Test
    public void cancelSendsNothingAndAnOrderTakenMeanwhileShowsTheServerMsg() throws Exception {
        MainActivity main = Orders.main(host);
        ListView grab = Orders.list(main, 0);
        RidersHost.waitFor(() -> Orders.rows(grab).contains("HR202401001"), 15000);
        Orders.row(grab, "HR202401001").findViewById(R.id.ljqd).performClick();
        Orders.answer("请确认是否接单？", false);
        // A second rider takes order 1 through the API while the first rider's list still shows
        // it, so the next confirm hits an order already taken.
        assertEquals(200, Rider.login(host, "13800000002", "654321").call("/order/takingByDistribution", "orderId", "1").get("code").getAsInt());
        Orders.row(grab, "HR202401001").findViewById(R.id.ljqd).performClick();
        Orders.answer("请确认是否接单？", true);
        RidersHost.waitFor(() -> "该订单已被抢".equals(ShadowToast.getTextOfLatestToast()), 15000);
        // The failed take leaves the first tab in view.
        assertEquals(0, Orders.shownTab(main));
    }
}
