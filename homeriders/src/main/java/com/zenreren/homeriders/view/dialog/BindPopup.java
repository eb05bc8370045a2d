/*
 * Bottom sheet offering three choices for the withdrawal account. The first two rows are labelled
 * for Alipay and WeChat and the third for binding an account. Every choice closes the sheet, then
 * calls the matching method of the single myClickListener, which must be set before the sheet is
 * tapped.
 */
package com.zenreren.homeriders.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zenreren.homeriders.R;

/**
 * Bottom sheet of the withdraw screen: show the Alipay or the WeChat account, or bind/edit one.
 */
public class BindPopup extends Dialog {
    private myClickListener myClickListener;

    public BindPopup(Context context) {
        super(context);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_choose);
        // Pins the dialog to the bottom edge at full width so it looks like a sheet.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView zfb = findViewById(R.id.choose_1);
        zfb.setText("支付宝");
        // Dismisses before the callback, so whatever the callback opens appears after the sheet is
        // gone.
        zfb.setOnClickListener(v -> {
            dismiss();
            myClickListener.zfb();
        });
        TextView wx = findViewById(R.id.choose_2);
        wx.setText("微信");
        wx.setOnClickListener(v -> {
            dismiss();
            myClickListener.wx();
        });
        TextView edit = findViewById(R.id.choose_3);
        edit.setText("绑定账号");
        edit.setOnClickListener(v -> {
            dismiss();
            myClickListener.edit();
        });
        // Cancel only closes the sheet and calls no listener method.
        findViewById(R.id.choose_cancel).setOnClickListener(v -> dismiss());
    }

    public void showPopupWindow() {
        show();
    }

    public void setMyClickListener(myClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface myClickListener {
        void wx();

        void zfb();

        void edit();
    }
}
