/*
 * Confirmation dialog for a phone call on the shared dialog_common layout. The title "拨打电话" is
 * shown, and setPhone stores the number and displays it. The right-hand "呼叫" button closes the
 * dialog and passes the stored number to the listener. The left button only closes it.
 */
package com.zenreren.homeriders.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenreren.homeriders.R;

/**
 * Shows a phone number; 呼叫 closes the dialog and hands the number to the listener.
 */
public class CallDialog extends Dialog {
    private TextView tvAlert;
    private TextView tvPhone;
    /**
     * This is the value handed to sure(), so setPhone must run before the user taps 呼叫; otherwise
     * sure receives null.
     */
    private String phone;
    private DialogClickListener dialogClickListener;

    public CallDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        tvAlert = findViewById(R.id.dialog_title);
        tvAlert.setText("拨打电话");
        // The title view is made visible here because the shared layout may hide it.
        tvAlert.setVisibility(View.VISIBLE);
        tvPhone = findViewById(R.id.dialog_msg);
        findViewById(R.id.dialog_left).setOnClickListener(v -> dismiss());
        TextView tvSure = findViewById(R.id.dialog_right);
        tvSure.setText("呼叫");
        tvSure.setOnClickListener(v -> {
            dismiss();
            dialogClickListener.sure(phone);
        });
    }

    /**
     * Replaces the "拨打电话" title set in the constructor.
     */
    public void setAlert(String alert) {
        tvAlert.setText(alert);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        tvPhone.setText(phone);
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public interface DialogClickListener {
        void sure(String content);
    }
}
