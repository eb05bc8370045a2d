/*
 * Drives the order detail screen under Robolectric. Each test logs rider 1 in through Orders.main,
 * waits for an order number to appear in a tab's list, clicks its row and follows the
 * OrderInfoActivity that the click started. The first test checks the three map markers, the
 * recentre button, the distances, addresses and goods, then grabs the order. The second test
 * checks the countdown texts and the pick-up and delivery actions of the two own-order tabs. The
 * first test replaces the rule's default location fix before starting the app.
 */
package com.zenreren.homeriders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenreren.homeriders.view.activity.MainActivity;
import com.zenreren.homeriders.view.activity.OrderInfoActivity;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** Order detail opened from a row: map markers, distances or time left, the order's details, its one action. */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoTest {
    /**
     * Gives each test new API and file servers, resets app statics afterwards and sets a default
     * location fix, so orders and markers start from the same data every time.
     */
    @Rule public RidersHost host = new RidersHost();



    /**
     * Lists fill from background requests, so this waits up to 15 s for the order to reach the
     * tab's adapter before clicking its row. It returns the detail activity that the click
     * started, and follow fails if another screen was started.
     */
    static OrderInfoActivity open(MainActivity main, int tab, String orderNum) throws Exception {
        ListView list = Orders.list(main, tab);
        RidersHost.waitFor(() -> Orders.rows(list).contains(orderNum), 15000);
        Orders.click(list, orderNum);
        return RidersHost.follow(main, OrderInfoActivity.class);
    }

    @Test
    public void grabDetailShowsTheOrderRecentresAndTakesIt() throws Exception {
        // Replaces the rule's default fix before the app starts; this fix becomes the first
        // expected marker below.
        host.fix(30.2603, 120.169);
        MainActivity main = Orders.main(host);
        OrderInfoActivity info = open(main, 0, "HR202401001");
        View root = info.getWindow().getDecorView();
        BaiduMap map = ((MapView) info.findViewById(R.id.mapview)).getMap();
        // The expected markers, in order, are this fix, then the rule's default coordinates, then
        // a third point. The loop compares latitude and longitude as joined strings, so the
        // decimals must match exactly.
        LatLng[] at = {new LatLng(30.2603, 120.169), new LatLng(30.2741, 120.1551), new LatLng(30.279, 120.138)};
        assertEquals(3, map.getOverlays().size());
        for (int i = 0; i < 3; i++) {
            LatLng p = ((MarkerOptions) map.getOverlays().get(i)).getPosition();
            assertEquals(at[i].latitude + "," + at[i].longitude, p.latitude + "," + p.longitude);
        }
        // Moves the map to the third marker first, so the recentre tap has to bring the target
        // back to the fix at zoom 12.
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(at[2]));
        Orders.tap(info.findViewById(R.id.dinwei));
        assertEquals(at[0].latitude, map.getMapStatus().target.latitude, 0);
        assertEquals(12, map.getMapStatus().zoom, 0);
        assertEquals("2.03Km", Orders.text(root, R.id.s_km));
        assertEquals("3.63Km", Orders.text(root, R.id.u_km));
        // The call button stays hidden for an order that is not yet grabbed, while the own-order
        // test below expects it visible.
        assertEquals(View.GONE, root.findViewById(R.id.s_call).getVisibility());
        // The time depends on the current date, so only its shape is checked: two-digit pairs,
        // then 送达.
        assertTrue(Orders.text(root, R.id.lin1_time).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d 送达"));
        assertEquals("家厨：张阿姨家常菜", Orders.text(root, R.id.s_address));
        assertEquals("西湖区文三路128号2单元301", Orders.text(root, R.id.shop_address));
        assertEquals("西湖区教工路18号 3幢501", Orders.text(root, R.id.e_address));
        assertEquals("订单编号：HR202401001", Orders.text(root, R.id.orderNum));
        assertEquals("订单大号：#1号", Orders.text(root, R.id.orderBigNo));
        assertEquals("￥5.5", Orders.text(root, R.id.getMoney));
        ViewGroup goods = info.findViewById(R.id.listView);
        assertEquals(2, goods.getChildCount());
        // Joins the first goods row's name and count texts, so the row must read 红烧肉 and x1.
        assertEquals("红烧肉x1", Orders.text(goods.getChildAt(0), R.id.name) + Orders.text(goods.getChildAt(0), R.id.num));
        assertEquals("立即抢单", Orders.text(root, R.id.upload));
        Orders.tap(info.findViewById(R.id.upload));
        // Checks the confirmation question, then presses the right-hand (confirm) button.
        Orders.answer("请确认是否接单？", true);
        RidersHost.waitFor(() -> "抢单成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
        // A successful grab closes the detail screen.
        assertTrue(info.isFinishing());
        // The grabbed order leaves the grab list once the list reloads.
        RidersHost.waitFor(() -> !Orders.rows(Orders.list(main, 0)).contains("HR202401001"), 15000);
    }

    @Test
    public void ownOrderDetailsCountDownAndActForTheirList() throws Exception {
        MainActivity main = Orders.main(host);
        Orders.tab(main, 1);
        // HR202401018 is one of rider 1's pick-up orders in tab 1.
        OrderInfoActivity info = open(main, 1, "HR202401018");
        View root = info.getWindow().getDecorView();
        // The countdown runs on real time, so it is only checked to be between 30 and 39 minutes.
        assertTrue(Orders.text(root, R.id.lin1_time).matches("3\\d 分钟"));
        assertEquals("请尽快赶往目的地", Orders.text(root, R.id.tv_type));
        assertTrue(Orders.text(root, R.id.lin2_time).endsWith(" 前送达"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.s_call).getVisibility());
        assertEquals("确认取货", Orders.text(root, R.id.upload));
        Orders.tap(info.findViewById(R.id.upload));
        Orders.answer("请确认是否取货？", true);
        RidersHost.waitFor(() -> "取货成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
        // After pick-up, tab 1 keeps only HR202401019.
        Orders.waitRows(Orders.list(main, 1), Arrays.asList("HR202401019"));

        Orders.tab(main, 2);
        info = open(main, 2, "HR202401021");
        root = info.getWindow().getDecorView();
        // HR202401021 is overdue, so the countdown stays at 0 and the status text switches to the
        // overdue message.
        assertEquals("0 分钟", Orders.text(root, R.id.lin1_time));
        assertEquals("已超时，请尽快赶往目的地", Orders.text(root, R.id.tv_type));
        assertEquals("确认送达", Orders.text(root, R.id.upload));
        Orders.tap(info.findViewById(R.id.upload));
        Orders.answer("请确认是否送达？", true);
        RidersHost.waitFor(() -> "已确认送达".equals(ShadowToast.getTextOfLatestToast()), 15000);
        // The order picked up above now follows HR202401020 in tab 2, and the delivered
        // HR202401021 is gone.
        Orders.waitRows(Orders.list(main, 2), Arrays.asList("HR202401020", "HR202401018"));
    }
}
