/*
 * Collects and checks the registration fields locally; only the SMS code request goes to the
 * server from this screen. A successful code request (order 1) starts a 60-second countdown that
 * locks the get-code button. onDestroy cancels the countdown so that no tick updates views after
 * the screen is gone. Phone, code and password go to the next step only when every field is filled
 * and the two passwords match.
 */
package com.zenreren.homeriders.view.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.homeriders.R;
import com.zenreren.homeriders.presenter.HttpCent;

/**
 * First registration step: phone, SMS code and password, handed to UploadDataActivity as the
 * "data", "status" and "type" extras.
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.tv_code)
    EditText tvCode;
    @BindView(R.id.tv_password)
    EditText tvPassword;
    @BindView(R.id.tv_new_password)
    EditText tvNewPassword;
    private CountDownTimer countDownTimer;
    /**
     * Seconds shown on the button; set to 60 when a countdown starts.
     */
    private int time = 0;
    /**
     * 1 while the countdown runs; taps on tv_getCode are ignored until it ends.
     */
    private int isClick = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        setTitle("注册");
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tv_getCode, R.id.next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode:  // 验证码
                if (isClick == 0) {
                    String phone = tvPhone.getText().toString();
                    // An empty phone number stops the request with a toast; any other value is
                    // sent as it is.
                    if (stringIsEmpty(phone)) {
                        showInfo("请输入手机号");
                    } else {
                        get(HttpCent.getRCode(phone, 1), true, 1);
                    }
                }
                break;
            case R.id.next:  // 下一步
                String phone = tvPhone.getText().toString();
                if (stringIsEmpty(phone)) {
                    showInfo("请输入手机号");
                    break;
                }
                String code = tvCode.getText().toString();
                if (stringIsEmpty(code)) {
                    showInfo("请输入验证码");
                    break;
                }
                String password = tvPassword.getText().toString();
                if (stringIsEmpty(password)) {
                    showInfo("请输入密码");
                    break;
                }
                String newPassword = tvNewPassword.getText().toString();
                if (stringIsEmpty(newPassword)) {
                    showInfo("请输入确认密码");
                    break;
                }
                // Checked last, so an empty field is reported before a password mismatch.
                if (!password.equals(newPassword)) {
                    showInfo("两次密码不一致");
                    break;
                }
                // The code is not verified here; it goes on together with the phone and password.
                startNewActivity(UploadDataActivity.class, phone, code, password);
                break;
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:  // 验证码
                // The button is locked only after the server accepts the request, so a failed
                // request leaves it usable.
                isClick = 1;
                time = 60;
                // Ticks every 1000 ms over 60000 ms. The label follows the tick count rather than
                // millisUntilFinished, so it reads 59s, then 58s, and so on.
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        time--;
                        tvGetCode.setText(String.valueOf(time) + "s后重试");
                    }

                    @Override
                    public void onFinish() {
                        // Unlocks the button and restores its label when the countdown ends.
                        isClick = 0;
                        tvGetCode.setText("获取");
                    }
                }.start();
                break;
        }
        // The base handler runs for every order after the switch.
        super.getOnSuccess(data, order);
    }

    @Override
    protected void onDestroy() {
        // Null if no code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
