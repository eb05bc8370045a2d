/*
 * Drives the customer service screen through Robolectric. A logged-in rider opens it, and the test
 * waits for the phone number from the test server to appear. Tapping its row and then the dialog's
 * right button must start a direct call to that number.
 */
package com.zenreren.homeriders;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import com.zenreren.homeriders.view.activity.CustomerServiceActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Customer service: the service phone from the server; its row opens the call dialog, which dials. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    @Rule public RidersHost host = new RidersHost();

    @Test
    public void showsServicePhoneAndDialsIt() throws Exception {
        Rider.login(host, "13800000001", "123456");
        // Granted before the screen opens, so the confirm step ends in a started ACTION_CALL
        // intent that the final assertions read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CustomerServiceActivity service = Rider.open(CustomerServiceActivity.class, null);
        Rider.waitText(service, R.id.tv_phone, "400-800-1234");
        Rider.click(service.findViewById(R.id.rl_phone));
        View dialog = Rider.dialog().getWindow().getDecorView();
        assertEquals("400-800-1234", Rider.text(dialog, R.id.dialog_msg));
        Rider.click(dialog.findViewById(R.id.dialog_right));
        Intent call = Rider.started(service);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }
}
