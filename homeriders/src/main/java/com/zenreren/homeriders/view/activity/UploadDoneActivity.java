/*
 * Final registration screen. Its only button closes every open activity through ActivityGroupUtils
 * and starts the login screen.
 */
package com.zenreren.homeriders.view.activity;

import android.view.View;

import butterknife.OnClick;

import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.utils.ActivityGroupUtils;

public class UploadDoneActivity extends BaseActivity {


    @Override
    protected int getLayout() {
        return R.layout.activity_upload_done;
    }

    @Override
    public void initView() {
        setTitle("注册");
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.done)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.done:
                // Clears the whole activity stack first, so login opens with the registration
                // screens gone.
                ActivityGroupUtils.finishAllActivity();
                startNewActivity(LoginActivity.class);
                break;
        }
    }
}
