/*
 * Shows the customer-service phone number and lets the user call it. initData requests
 * HttpCent.dictionary under order 1. getOnSuccess reads the "value" field of the JSON reply as the
 * number and shows it. Tapping the phone row opens a CallDialog, and its sure callback dials
 * through Tools.startCall.
 */
package com.zenreren.homeriders.view.activity;

import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.entity.CostomerService;
import com.zenreren.homeriders.model.utils.Tools;
import com.zenreren.homeriders.presenter.HttpCent;
import com.zenreren.homeriders.view.adapter.ExpandableListAdapter;
import com.zenreren.homeriders.view.dialog.CallDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceActivity extends BaseActivity implements CallDialog.DialogClickListener{

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.expandable_list)
    ExpandableListView listView;
    private List<CostomerService> list = new ArrayList<>();
    private ExpandableListAdapter expandableListAdapter;
    private CallDialog callDialog;
    private String phone;
    private JSONObject jsonObject;

    @Override
    protected int getLayout() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initView() {
        setTitle("客服中心");


    }

    @Override
    public void initData() {
        get(HttpCent.dictionary(this),true,1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        try {
            jsonObject = new JSONObject(data);
            // If the reply has no "value", getString throws and the exception is caught. phone
            // then stays null, and the phone row ignores taps.
            phone = jsonObject.getString("value");
            tvPhone.setText(phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.getOnSuccess(data, order);
    }



    @OnClick(R.id.rl_phone)
    public void onViewClicked() {
        // Taps do nothing until a non-empty number has loaded. A new dialog is built for each tap.
        if (phone != null && !"".equals(phone)){
            callDialog = new CallDialog(this);
            callDialog.setPhone(phone);
            callDialog.setDialogClickListener(this);
            callDialog.show();
        }
    }

    @Override
    public void sure(String content) {
        // content is the number the dialog passes back when the user confirms.
        Tools.startCall(getContext(), content);
    }
}
