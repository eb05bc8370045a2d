/*
 * Covers navigation and calls from the order screens. The first test registers a fake activity for
 * geo view intents in Robolectric's package manager, then opens an order's detail. It checks the
 * chooser each navigation choice starts: a geo URI centred on the rider's fix, with a query point
 * labelled with the shop or customer address. The second test checks the permissions requested
 * when the main screen starts. The call icons on the second list's rows and in an order's detail
 * then dial with ACTION_DIAL. On the third list's rows nothing starts until CALL_PHONE is granted,
 * and then ACTION_CALL is used.
 */
package com.zenreren.homeriders;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import com.zenreren.homeriders.view.activity.MainActivity;
import com.zenreren.homeriders.view.activity.OrderInfoActivity;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Navigate and call: the route to the shop or the customer goes to a map app; the call icons dial, 待送达 rows once the permission asked at start is granted. */
@RunWith(RobolectricTestRunner.class)
public class NavigateCallTest {
    @Rule public RidersHost host = new RidersHost();



    @Test
    public void navigateHandsTheShopOrCustomerRouteToAMapApp() throws Exception {
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Route");
        // The fake route activity and its geo filter give the package manager an app that can
        // resolve the geo intent the detail page builds.
        apps.addActivityIfNotPresent(maps);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        apps.addIntentFilterForActivity(maps, geo);
        OrderInfoActivity info = OrderInfoTest.open(Orders.main(host), 0, "HR202401001");
        // Both URIs share the centre 30.2741,120.1551, the fix the host reports; only the q point
        // and its label differ between the customer and shop choices.
        assertEquals("geo:30.2741,120.1551?q=30.279,120.138(西湖区教工路18号 3幢501)", route(info, R.id.choose_2));
        assertEquals("geo:30.2741,120.1551?q=30.2741,120.1551(西湖区文三路128号)", route(info, R.id.choose_1));
    }

    private static String route(OrderInfoActivity info, int choice) {
        Orders.tap(info.findViewById(R.id.daohang));
        View sheet = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The sheet's two labels are read together to check their order: shop first, then
        // customer.
        assertEquals("导航到商家导航到用户", Orders.text(sheet, R.id.choose_1) + Orders.text(sheet, R.id.choose_2));
        sheet.findViewById(choice).performClick();
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real view intent in EXTRA_INTENT, and its URI is decoded so the
        // address label compares as plain text.
        return Uri.decode(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());
    }

    @Test
    public void callIconsDialAndDeliverRowsNeedCallPermission() throws Exception {
        MainActivity main = Orders.main(host);
        List<String> asked = Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE)));
        // Takes the activity the main screen started at launch off the queue, so later reads of
        // started intents see only what the taps start.
        assertNotNull(shadowOf(main).getNextStartedActivity());
        Orders.tab(main, 1);
        ListView take = Orders.list(main, 1);
        RidersHost.waitFor(() -> Orders.rows(take).contains("HR202401018"), 15000);
        Orders.row(take, "HR202401018").findViewById(R.id.s_call).performClick();
        assertEquals("android.intent.action.DIAL tel:0571-86001001", dialled(main));
        Orders.row(take, "HR202401018").findViewById(R.id.u_call).performClick();
        assertEquals("android.intent.action.DIAL tel:13900001111", dialled(main));
        OrderInfoActivity info = OrderInfoTest.open(main, 1, "HR202401019");
        Orders.tap(info.findViewById(R.id.s_call));
        assertEquals("android.intent.action.DIAL tel:0571-86001002", dialled(info));
        info.finish();

        Orders.tab(main, 2);
        ListView deliver = Orders.list(main, 2);
        RidersHost.waitFor(() -> Orders.rows(deliver).contains("HR202401020"), 15000);
        Orders.row(deliver, "HR202401020").findViewById(R.id.u_call).performClick();
        // Before CALL_PHONE is granted, this row's icon starts nothing at all.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Orders.row(deliver, "HR202401020").findViewById(R.id.s_call).performClick();
        assertEquals("android.intent.action.CALL tel:0571-86001003", dialled(main));
    }

    private static String dialled(Activity from) {
        Intent call = shadowOf(from).getNextStartedActivity();
        return call.getAction() + " " + call.getData();
    }
}
