package zzviewscratch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.utils.PreferencesUtils;
import com.zenreren.homeriders.presenter.BaseApi;
import com.zenreren.homeriders.view.activity.*;
import com.zenreren.stub.RidersApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ViewScratchTest {
    static void until(BooleanSupplier c) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!c.getAsBoolean() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        shadowOf(Looper.getMainLooper()).idle();
    }
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View c = ((ViewGroup) v).getChildAt(i); if (c.getVisibility()==View.VISIBLE) b.append(texts(c)); }
        return b.toString();
    }

    static void shot(View v, String n) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.getHeight() > 0 ? v.getHeight() : 1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        new java.io.File("/tmp/vshots").mkdirs();
        try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/vshots/" + n + ".png")) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void screens() throws Exception {
        RidersApiServer api = RidersApiServer.start(0);
        BaseApi.OUTER_BASE_URL = api.baseUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(api.baseUrl() + "/distributionUser/login?phone=13800000001&password=123456").openConnection();
        c.setRequestMethod("POST");
        String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
        System.out.println("LOGIN " + body);
        String data = new org.json.JSONObject(body).getJSONObject("data").toString();
        PreferencesUtils.get(RuntimeEnvironment.getApplication()).put("userInfo", data);

        // register
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.tv_phone)).setText("13900000009");
        reg.findViewById(R.id.tv_getCode).performClick();
        until(() -> api.lastCode("13900000009") != null);
        until(() -> ((TextView) reg.findViewById(R.id.tv_getCode)).getText().toString().contains("s"));
        System.out.println("REG code " + api.lastCode("13900000009") + " label " + ((TextView) reg.findViewById(R.id.tv_getCode)).getText());
        ((EditText) reg.findViewById(R.id.tv_code)).setText(api.lastCode("13900000009"));
        ((EditText) reg.findViewById(R.id.tv_password)).setText("abc");
        ((EditText) reg.findViewById(R.id.tv_new_password)).setText("abd");
        reg.findViewById(R.id.next).performClick();
        System.out.println("REG toast " + ShadowToast.getTextOfLatestToast());
        ((EditText) reg.findViewById(R.id.tv_new_password)).setText("abc");
        shadowOf(Looper.getMainLooper()).idle();
        reg.findViewById(R.id.next).performClick();
        System.out.println("REG toast2 " + ShadowToast.getTextOfLatestToast());
        Intent i = shadowOf(reg).getNextStartedActivity();
        if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("REG next " + i.getComponent().getShortClassName() + " " + i.getStringExtra("data") + " " + i.getStringExtra("status") + " " + i.getStringExtra("type"));

        Activity ag = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        shot(reg.getWindow().getDecorView(), "reg"); shot(ag.getWindow().getDecorView(), "agree");
        System.out.println("AGREE " + texts(ag.getWindow().getDecorView()).substring(0, 40));

        // TJ
        TJActivity tj = Robolectric.buildActivity(TJActivity.class).setup().get();
        until(() -> !((TextView) tj.findViewById(R.id.tv_total)).getText().toString().equals("0"));
        until(() -> ((ListView) tj.findViewById(R.id.listView)).getAdapter().getCount() > 0);
        System.out.println("TJ " + texts(tj.getWindow().getDecorView()) + " rows=" + ((ListView) tj.findViewById(R.id.listView)).getAdapter().getCount());
        shot(tj.getWindow().getDecorView(), "tj");
        tj.findViewById(R.id.tv_date).performClick();
        Dialog dp = ShadowDialog.getLatestDialog();
        System.out.println("TJ datepicker " + dp);

        // personal
        PersonalInfoActivity pi = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        until(() -> ((EditText) pi.findViewById(R.id.tv_name)).getText().length() > 0);
        System.out.println("PI " + texts(pi.getWindow().getDecorView()) + " man=" + ((android.widget.RadioButton) pi.findViewById(R.id.rb_man)).isChecked());
        shot(pi.getWindow().getDecorView(), "pi");
        ((EditText) pi.findViewById(R.id.tv_name)).setText("王骑手");
        ((android.widget.RadioButton) pi.findViewById(R.id.rb_woman)).setChecked(true);
        ((EditText) pi.findViewById(R.id.tv_age)).setText("30");
        pi.findViewById(R.id.save).performClick();
        until(pi::isFinishing);
        System.out.println("PI finished " + pi.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast());
        PersonalInfoActivity pi2 = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        until(() -> ((EditText) pi2.findViewById(R.id.tv_name)).getText().length() > 0);
        System.out.println("PI2 " + texts(pi2.getWindow().getDecorView()) + " woman=" + ((android.widget.RadioButton) pi2.findViewById(R.id.rb_woman)).isChecked());

        // done orders + call dialog
        DoneOrderActivity dn = Robolectric.buildActivity(DoneOrderActivity.class).setup().get();
        ListView lv = dn.findViewById(R.id.listView);
        until(() -> lv.getAdapter().getCount() > 0);
        View row = lv.getAdapter().getView(0, null, lv);
        System.out.println("DONE " + texts(row));
        row.findViewById(R.id.s_call).performClick();
        Dialog cd = ShadowDialog.getLatestDialog();
        System.out.println("CALL " + cd.isShowing() + " " + texts(cd.getWindow().getDecorView()));
        shot(dn.getWindow().getDecorView(), "done"); shot(cd.getWindow().getDecorView(), "call");
        cd.findViewById(R.id.dialog_right).performClick();
        System.out.println("CALL after " + cd.isShowing() + " " + shadowOf(dn).getNextStartedActivity());

        // money + tixian
        MyMoneyActivity mm = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        ListView ml = mm.findViewById(R.id.listView);
        until(() -> ml.getAdapter().getCount() > 0);
        shot(mm.getWindow().getDecorView(), "money");
        System.out.println("MONEY " + texts(ml.getAdapter().getView(0, null, ml)));
        TiXianActivity tx = Robolectric.buildActivity(TiXianActivity.class, new Intent(RuntimeEnvironment.getApplication(), TiXianActivity.class).putExtra("data", "88.5")).setup().get();
        EditText money = tx.findViewById(R.id.money);
        money.setText("12.345"); System.out.println("MET1 [" + money.getText() + "]");
        money.setText(""); money.append("12.3"); money.append("4"); money.append("5"); money.append("a"); System.out.println("MET2 [" + money.getText() + "]");
        shadowOf(Looper.getMainLooper()).idle(); tx.findViewById(R.id.all_money).performClick(); System.out.println("MET3 [" + money.getText() + "]");
        shadowOf(Looper.getMainLooper()).idle(); tx.findViewById(R.id.m_card).performClick();
        Dialog bp = ShadowDialog.getLatestDialog();
        System.out.println("BIND " + bp.isShowing() + " " + texts(bp.getWindow().getDecorView()));
        shot(bp.getWindow().getDecorView(), "bind");
        bp.findViewById(R.id.choose_3).performClick();
        System.out.println("BIND edit -> " + shadowOf(tx).getNextStartedActivity() + " showing " + bp.isShowing());

        // confirm dialog
        com.zenreren.homeriders.view.dialog.ConfirmDialog.showDialog(tx, "温馨提示", "清空缓存？", "取消", "确定", null, d -> System.out.println("RIGHT clicked"));
        Dialog cf = ShadowDialog.getLatestDialog();
        System.out.println("CONF " + texts(cf.getWindow().getDecorView()));
        cf.findViewById(R.id.dialog_right).performClick();
        System.out.println("CONF after " + cf.isShowing());
        api.stop();
    }
}
