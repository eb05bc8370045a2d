/*
 * Screen titled for binding an Alipay account, with four text fields for account, name, phone and
 * verification code. ButterKnife binds the fields and sends clicks on the confirm and code views
 * to onViewClicked. That method only checks the input and shows prompts; it sends no request.
 */
package com.zenreren.homeriders.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.homeriders.R;

public class AddZFBActivity extends BaseActivity {
    @BindView(R.id.tv_account)
    EditText tvAccount;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_code)
    EditText tvCode;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_zfb;
    }

    @Override
    public void initView() {
        setTitle("绑定支付宝");
    }

    @Override
    public void initData() {

    }

    /**
     * Only R.id.confirm has a case, so a click on R.id.code falls through the switch and does
     * nothing here.
     */
    @OnClick({R.id.confirm, R.id.code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                String account = tvAccount.getText().toString();
                String name = tvName.getText().toString();
                String phone = tvPhone.getText().toString();
                String code = tvCode.getText().toString();
                // The checks run in field order and stop at the first empty one, so each click
                // shows one prompt. For example, with name and phone both blank, only the name
                // prompt appears. When every field is filled, nothing further happens.
                if (stringIsEmpty(account)) {
                    showInfo("请输入支付宝账号");
                } else if (stringIsEmpty(name)) {
                    showInfo("请输入姓名");
                } else if (stringIsEmpty(phone)) {
                    showInfo("请输入手机号");
                } else if (stringIsEmpty(code)) {
                    showInfo("请输入验证码");
                }


                break;
        }
    }

    /**
     * Adds no handling of its own and passes straight to the base class.
     */
    @Override
    public void getOnSuccess(String data, int order) {


        super.getOnSuccess(data, order);
    }
}
