/*
 * Titled two-button dialog built and shown in a single static call. The constructor is private, so
 * showDialog is the only way to get one. showDialog fills the title, message and button texts,
 * wires the listeners, applies gravity and cancelability, shows the dialog and returns it so the
 * caller can dismiss it later.
 */
package com.zenreren.homeriders.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenreren.homeriders.R;

/**
 * Title, message and two buttons; a button closes the dialog, then calls its listener if any.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Private: the window feature and content are set here, while the texts and listeners are left
     * to showDialog.
     */
    private ConfirmDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
    }

    /**
     * The short form: the dialog is centred and can be cancelled with back or an outside tap.
     */
    public static ConfirmDialog showDialog(Activity activity, String title, String msg, String leftText, String rightText,
                                           OnLeftListener onLeftListener, OnRightListener onRightListener) {
        return showDialog(activity, title, msg, leftText, rightText, onLeftListener, onRightListener, Gravity.CENTER, true);
    }

    public static ConfirmDialog showDialog(Activity activity, String title, String msg, String leftText, String rightText,
                                           final OnLeftListener onLeftListener, final OnRightListener onRightListener,
                                           int gravity, boolean cancelable) {
        // Each call builds and shows a new dialog; earlier ones stay open unless dismissed.
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        TextView tvTitle = dialog.findViewById(R.id.dialog_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.dialog_msg)).setText(msg);
        TextView tvLeft = dialog.findViewById(R.id.dialog_left);
        tvLeft.setText(leftText);
        tvLeft.setOnClickListener(v -> {
            dialog.dismiss();
            // The left listener may be null, in which case the left button only closes the dialog.
            if (onLeftListener != null) {
                onLeftListener.onClick(dialog);
            }
        });
        TextView tvRight = dialog.findViewById(R.id.dialog_right);
        tvRight.setText(rightText);
        tvRight.setOnClickListener(v -> {
            dialog.dismiss();
            onRightListener.onClick(dialog);
        });
        dialog.getWindow().setGravity(gravity);
        // With false, only the two buttons can close the dialog.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public interface OnLeftListener {
        void onClick(ConfirmDialog dialog);
    }

    public interface OnRightListener {
        void onClick(ConfirmDialog dialog);
    }
}
