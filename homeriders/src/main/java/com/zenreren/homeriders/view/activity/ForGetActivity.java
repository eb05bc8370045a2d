/*
 * Resets a forgotten password in two server steps. Tapping tv_getCode sends the typed phone number
 * to request a code as request order 1, and a successful reply starts a 60-second countdown that
 * blocks further code requests. Tapping login checks the four fields one after another, stops at
 * the first empty one or at a password mismatch, and then posts phone, code and password as order
 * 2. A successful reply to that closes the screen. onDestroy cancels any countdown still running.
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

public class ForGetActivity extends BaseActivity {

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
    private int time = 0;
    /**
     * 1 while the countdown runs. Taps on tv_getCode are ignored until onFinish resets it to 0.
     */
    private int isClick = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_for_get;
    }

    @Override
    public void initView() {
        setTitle("找回密码");
    }

    @Override
    public void initData() {

    }


    @OnClick({R.id.tv_getCode, R.id.login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode:  // 验证码
                // The flag is checked before the phone is read, so a tap during the countdown
                // sends nothing and shows no message.
                if (isClick == 0) {
                    String phone = tvPhone.getText().toString();
                    if (stringIsEmpty(phone)) {
                        showInfo("请输入手机号");
                    } else {
                        get(HttpCent.getFindCode(phone, 2), true, 1);
                    }
                }
                break;
            case R.id.login:  // 修改密码
                // Each failed check breaks out of the switch, so only one message shows, checked
                // in the order phone, code, password, confirmation.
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
                // Both fields must be non-empty and equal before the request is sent.
                if (!password.equals(newPassword)) {
                    showInfo("两次密码不一致");
                    break;
                }
                // Only the first password is sent. The confirmation field serves only the equality
                // check above.
                post(HttpCent.editPassword(phone, code, password), true, 2);
                break;
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:  // 验证码
                // isClick is set only here, on a successful reply, so a code request that does not
                // succeed leaves the button tappable for another try.
                isClick = 1;
                // time is counted separately from millisUntilFinished. CountDownTimer calls onTick
                // right after start(), so the first label reads "59s后重试".
                time = 60;
                /**
                 * android.os.CountDownTimer:
                 * 参数：
                 *  a.倒计时时间
                 *  b.间隔时间
                 *  功能:实现倒计时
                 */
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each tick lowers time before showing it, so the label counts down from
                        // 59 one step per second.
                        time--;
                        tvGetCode.setText(String.valueOf(time) + "s后重试");
                    }

                    @Override
                    public void onFinish() {
                        // Clearing the flag and restoring the label together makes the button
                        // usable again.
                        isClick = 0;
                        tvGetCode.setText("获取");
                    }
                }.start();
                break;

            case 2:  // 修改密码
                showInfo("修改成功");
                finish();
                break;


        }
        super.getOnSuccess(data, order);
    }

    @Override
    protected void onDestroy() {
        // countDownTimer stays null until the first successful code request, hence the check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
