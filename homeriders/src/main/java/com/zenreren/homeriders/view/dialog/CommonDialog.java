/*
 * Two-button message dialog on the dialog_common layout. setAlert fills the message view. Either
 * button closes the dialog first and then calls dialogCancel or dialogSure on the listener, which
 * must be set before a button is tapped.
 */
package com.zenreren.homeriders.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.zenreren.homeriders.R;

/**
 * A message with 取消/确定; either button closes the dialog and tells the listener.
 */
public class CommonDialog extends Dialog {
    private TextView tvAlert;
    private DialogClickListener dialogClickListener;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        // Unlike CallDialog, this dialog writes into the message view and leaves the title as the
        // layout has it.
        tvAlert = findViewById(R.id.dialog_msg);
        findViewById(R.id.dialog_left).setOnClickListener(v -> {
            dismiss();
            dialogClickListener.dialogCancel();
        });
        findViewById(R.id.dialog_right).setOnClickListener(v -> {
            dismiss();
            dialogClickListener.dialogSure();
        });
    }

    public void setAlert(String alert) {
        tvAlert.setText(alert);
    }

    /**
     * Read only when a button is tapped, so it may be set after construction but must be set
     * before display ends.
     */
    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public interface DialogClickListener {
        void dialogSure();

        void dialogCancel();
    }
}
