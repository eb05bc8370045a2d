/*
 * Serves as the entry screen, choosing between automatic and manual login. initData reads the
 * saved "userInfo". If one is found, it sets MyApplication.phone and opens MainActivity without
 * asking for credentials. Otherwise it requests version data as order 2, and check may show an
 * update dialog. The login button checks phone and password and posts them as order 1. A
 * successful reply saves the user and opens the main screen. The register, forgot-password and
 * agreement links each open their own screen.
 */
package com.zenreren.homeriders.view.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.zenreren.homeriders.MyApplication;
import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.entity.UserInfo;
import com.zenreren.homeriders.model.entity.Version;
import com.zenreren.homeriders.model.utils.JumpUtils;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.presenter.HttpCent;
import com.zenreren.homeriders.view.dialog.ConfirmDialog;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_password)
    EditText tvPassword;
    private String phone;

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        hideTitleBar();
        // Push stays stopped while logged out.
        JPushInterface.stopPush(this);
        // The title bar is hidden, so the status bar is given a white colour directly.
        ImmersionBar
                .with(this)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    public void initData() {
        //如果有用户信息==》进入首页
        UserInfo userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        // Only when no saved user is found does the update check run, so a returning user never
        // sees the update prompt here.
        if (userInfo != null){
            MyApplication.phone = userInfo.getPhone();
            startNewActivity(MainActivity.class);
            // Finishing removes this screen, so going back from the main screen does not return to
            // login.
            finish();
        } else {
            checkupData();
        }
    }


    @OnClick({R.id.login, R.id.tv_register,R.id.tv_forget,R.id.xie_yi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //登录
            case R.id.login:
                // Kept in a field so getOnSuccess can store the number that was typed when the
                // request was sent.
                phone = tvPhone.getText().toString();
                String password = tvPassword.getText().toString();

                // The phone is checked first, and the password only when a phone was entered.
                // Either failure breaks before the request is posted.
                if (stringIsEmpty(phone)) {
                    showInfo("请输入手机号");
                    break;
                }  if (stringIsEmpty(password)) {
                    showInfo("请输入密码");
                    break;
                }
                post(HttpCent.login(phone, password), true, 1);
                break;
            //注册
            case R.id.tv_register:
                startNewActivity(RegisterActivity.class);
                break;
            //找回密码
            case R.id.tv_forget:
                startNewActivity(ForGetActivity.class);
                break;
            //协议
            case R.id.xie_yi:

                startNewActivity(AgreementActivity.class);
                break;
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:  // 登录
                UserInfo userInfo = MyGsonUtils.getBeanByJson(data, UserInfo.class);
                // The login response's phone is replaced with the typed number before it is saved
                // under "userInfo", which initData reads on the next launch.
                userInfo.setPhone(phone);
                // MyApplication.phone is set on both paths, here and in initData, so it holds a
                // value whichever way the main screen is reached.
                MyApplication.phone = phone;
                preferencesUtils.putObject("userInfo", userInfo);
                startNewActivity(MainActivity.class);
                // As with automatic login, this screen is finished after the main screen starts.
                finish();
                break;

            case 2: //更新
                // Parse or dialog errors for the update check are only printed, so login still
                // works.
                try {
                    Version version = MyGsonUtils.getBeanByJson(data, Version.class);
                    check(version);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
        super.getOnSuccess(data, order);
    }


    //检查更新
    public void checkupData() {
            get(HttpCent.show(this), true, 2);
    }

    @Override
    public void getOnFinish() {
        super.getOnFinish();
    }

    /**
     * Statuses other than 0 and 1 show no dialog, even when the version code is newer.
     */
    public void check(final Version version) {
        // The prompt appears only when the reported code is greater than this constant. Equal or
        // lower codes do nothing.
        if (version.getCode()>100008){
            //状态0：可稍后更新  状态1：关闭即退出
            if (version.getStatus() == 0){
                // Status 0: the left button only dismisses the dialog and the login screen stays
                // usable. The right button opens the version's url and does not dismiss the dialog
                // here.
                ConfirmDialog.showDialog(this, "更新", "检测到新版本,是否更新？", "下次更新", "马上更新",
                        new ConfirmDialog.OnLeftListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog) {
                                dialog.dismiss();

                            }
                        }, new ConfirmDialog.OnRightListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog) {
                                JumpUtils.jumptoUrl(LoginActivity.this,version.getUrl());

                            }
                        }, Gravity.CENTER, false);
            }
            // Status 1 offers no way to continue: the left button closes this activity.
            if (version.getStatus() == 1){
                ConfirmDialog.showDialog(this, "更新", "检测到新版本,是否更新？", "关闭", "马上更新",
                        new ConfirmDialog.OnLeftListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog) {
            // Only this activity is closed. Nothing else is stopped.
            finish();
                            }
                        }, new ConfirmDialog.OnRightListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog) {
                                JumpUtils.jumptoUrl(LoginActivity.this,version.getUrl());

                            }
                        }, Gravity.CENTER, false);
            }
        }

    }
}
