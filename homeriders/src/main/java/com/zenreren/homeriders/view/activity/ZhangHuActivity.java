/*
 * Account security screen. It shows the phone number held in MyApplication.phone and opens the
 * password-change screen from its one button.
 */
package com.zenreren.homeriders.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.homeriders.MyApplication;
import com.zenreren.homeriders.R;

public class ZhangHuActivity extends BaseActivity {
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    protected int getLayout() {
        return R.layout.activity_zhang_hu;
    }

    @Override
    public void initView() {
        setTitle("账户安全");
    }

    @Override
    public void initData() {
        // Reads the static field each time data is initialised. If it is null, the TextView shows
        // an empty string.
        tvPhone.setText(MyApplication.phone);
    }

    @OnClick(R.id.change_password)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_password:
                startNewActivity(ChangePasswordActivity.class);
                break;
        }
    }
}
