/*
 * Screen that takes the current password and a new one, rejects either if left empty, and posts
 * both with order 1 through BaseActivity.post. On a success code it shows a message and closes;
 * error codes are shown by BaseActivity's post handling.
 */
package com.zenreren.homeriders.view.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.homeriders.MyApplication;
import com.zenreren.homeriders.R;
import com.zenreren.homeriders.presenter.HttpCent;

public class ChangePasswordActivity extends BaseActivity {


    @BindView(R.id.Password)
    EditText Password;
    @BindView(R.id.newPassword)
    EditText newPassword;
    @BindView(R.id.login)
    TextView login;

    @Override
    protected int getLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initView() {
        setTitle("修改密码");
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.login)
    public void onViewClicked() {
        String myPassword = Password.getText().toString();
        String myNewPassword = newPassword.getText().toString();
        if ("".equals(myPassword)) {
            showInfo("请输入原码");
            return;
        }
        if ("".equals(myNewPassword)) {
            showInfo("请输入新密码");
            return;
        }

        // Only an exactly empty field is rejected, so text made of spaces is sent as entered.
        post(HttpCent.editPasswordByOld(this, MyApplication.phone, myPassword, myNewPassword), true,1);
    }
    @Override
    public void getOnSuccess(String json, int order) {
        showInfo("修改成功");
        finish();
        super.getOnSuccess(json, order);
    }
}
