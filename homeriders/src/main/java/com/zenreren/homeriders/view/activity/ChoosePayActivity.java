/*
 * Lets the user bind a payout account of type "支付宝" or "微信" by typing an account and confirming.
 * initView reads the starting type from the "data" extra, and initData takes the id for each type
 * from the BankCard in the "xiaomi" extra. Tapping a type row changes payType and redraws the two
 * check marks. Confirm posts HttpCent.getAddBank under order 1. A success sends EventBus code
 * 10003 and closes the screen.
 */
package com.zenreren.homeriders.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.EventBusUtils;
import com.zenreren.homeriders.model.entity.BankCard;
import com.zenreren.homeriders.presenter.HttpCent;

import org.greenrobot.eventbus.EventBus;

public class ChoosePayActivity extends BaseActivity {


    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.tv_account)
    EditText tvAccount;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    private String payType;
    private BankCard bankCard;
    /**
     * Both ids stay 0 when the card list has no record with that bank name, and that 0 is what
     * getAddBank then receives.
     */
    private int alipayId =0;
    private int wxId=0;



    @Override
    protected int getLayout() {
        return R.layout.activity_choose_pay;
    }

    @Override
    public void initView() {
        setTitle("账号绑定");
        payType = getIntent().getStringExtra("data");
        choosePay();
    }

    @Override
    public void initData() {
        bankCard = (BankCard) getIntent().getSerializableExtra("xiaomi");
        // If two records share a bank name, the later one in the list sets the id.
        for (BankCard.RecordsBean records : bankCard.getRecords()) {
            if (records.getBankName().equals("微信")){
                wxId = records.getId();
            }else if (records.getBankName().equals("支付宝")){
                alipayId = records.getId();
            }
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                showInfo("绑定成功");
                // Sent before finish, so any EventBus subscriber for code 10003 hears about the
                // new binding.
                EventBus.getDefault().post(new EventBusUtils<>("", 10003));
                finish();
                break;


        }
        super.getOnSuccess(data, order);
    }

    public void choosePay() {
        // image1 belongs to the "支付宝" row and image2 to the other. Any payType other than "支付宝",
        // for example "微信", selects image2.
        if (payType.equals("支付宝")) {
            image1.setImageResource(R.mipmap.gougreen);
            image2.setImageResource(R.mipmap.gouhui);
        } else {
            image1.setImageResource(R.mipmap.gouhui);
            image2.setImageResource(R.mipmap.gougreen);
        }
    }

    @OnClick({R.id.type1, R.id.type2, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //选择支付宝
            case R.id.type1:
                payType = "支付宝";
                choosePay();
                break;
            //选择微信
            case R.id.type2:
                payType = "微信";
                choosePay();
                break;
            //确定绑定
            case R.id.tv_confirm:
                // With an empty account only a message is shown and no request is sent.
                if (TextUtils.isEmpty(tvAccount.getText().toString())){
                    showInfo("请输入账号");
                }else {
                    if (payType.equals("支付宝")){
                        // The same string is passed as both name arguments, with the id found in
                        // initData. Order 1 sends the reply to case 1 of getOnSuccess.
                        post(HttpCent.getAddBank(this, tvAccount.getText().toString(),"支付宝","支付宝", alipayId),true,1);
                    }else {
                        post(HttpCent.getAddBank(this, tvAccount.getText().toString(),"微信","微信", wxId),true,1);
                    }
                }
                break;
        }
    }



}
