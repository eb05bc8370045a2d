package com.zenreren.homeriders.view.activity;

import com.zenreren.homeriders.R;

/**
 * The rider agreement, a fixed text in the layout.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initView() {
        setTitle("用户协议");
    }

    @Override
    public void initData() {

    }
}
