/*
 * Bottom sheet for picking a navigation target. The first row leads to the shop and calls
 * moveSAddress; the second leads to the customer and calls moveUAddress. It reuses popup_choose
 * with the third row hidden. Each choice closes the sheet before calling the listener.
 */
package com.zenreren.homeriders.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zenreren.homeriders.R;

/**
 * Bottom sheet choosing the navigation target: the shop or the customer.
 */
public class NavigationDialog extends Dialog {
    private DialogClickListener dialogClickListener;

    public NavigationDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Shares its layout with BindPopup, so the row ids here mean different things than they do
        // there.
        setContentView(R.layout.popup_choose);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView shop = findViewById(R.id.choose_1);
        shop.setText("导航到商家");
        shop.setOnClickListener(v -> {
            dismiss();
            dialogClickListener.moveSAddress();
        });
        TextView user = findViewById(R.id.choose_2);
        user.setText("导航到用户");
        user.setOnClickListener(v -> {
            dismiss();
            dialogClickListener.moveUAddress();
        });
        // popup_choose has three choice rows and only two are used here.
        findViewById(R.id.choose_3).setVisibility(View.GONE);
        // Cancel only dismisses and calls no listener method.
        findViewById(R.id.choose_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * A thin wrapper over show(), matching BindPopup's method name.
     */
    public void showPopupWindow() {
        show();
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public interface DialogClickListener {
        void moveUAddress();

        void moveSAddress();
    }
}
