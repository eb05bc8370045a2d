/*
 * Logs rider 1 in and edits the personal info screen opened from the Me tab. It uploads a head
 * image and then saves a new name, gender and age. Each change is checked against the rider data
 * stored on the server and against the name shown on the Me tab.
 */
package com.zenreren.homeriders;

import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.zenreren.homeriders.view.activity.MainActivity;
import com.zenreren.homeriders.view.activity.PersonalInfoActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenreren.homeriders.AccountSteps.*;
import static org.junit.Assert.*;

/** Personal info from the Me tab: head image, name, gender, age. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    @Rule public RidersHost host = new RidersHost();

    @Test
    public void riderChangesHeadImageAndDetails() throws Exception {
        MainActivity main = login("13800000001", "123456");
        View me = meTab(main);
        TextView name = me.findViewById(R.id.user_name);
        // The Me tab loads the name from the server, so the test waits for it before opening the
        // info screen.
        RidersHost.waitFor(() -> "张骑手".equals(name.getText().toString()), 15000);
        click(me.findViewById(R.id.grzx));
        PersonalInfoActivity info = RidersHost.follow(main, PersonalInfoActivity.class);
        RidersHost.waitFor(() -> "张骑手".equals(text(info, R.id.tv_name)), 15000);

        photo("face.png");
        pickPhoto(info, R.id.ll_head);
        waitToast("头像修改成功");
        // Exactly one object reaches the file server, and its key is the server's stored headImg
        // value under mombraise/image/.
        assertEquals(1, host.oss.names().size());
        assertEquals(host.oss.names().iterator().next(), "mombraise/image/" + serverInfo(host).get("headImg").getAsString());

        type(info, R.id.tv_name, "张三丰");
        click(info, R.id.rb_woman);
        type(info, R.id.tv_age, "31");
        click(info, R.id.save);
        waitToast("修改成功");
        assertTrue(info.isFinishing());
        JsonObject rider = serverInfo(host);
        // The woman radio button is stored on the server as 女, together with the new name and the
        // age 31.
        assertEquals("张三丰/女/31", rider.get("name").getAsString() + "/" + rider.get("gender").getAsString() + "/" + rider.get("age").getAsString());
        // The name on the Me tab follows the saved change.
        RidersHost.waitFor(() -> "张三丰".equals(name.getText().toString()), 15000);
    }
}
