/*
 * Shows the rider's name and phone, the image cache size and a push switch, and sends row taps to
 * other screens. initView reads the cache size, styles both switches, loads the stored user and
 * requests the profile; getOnSuccess fills the name and phone labels from that reply.
 * onViewClicked handles taps: logout and cache clearing each wait for the right button of a
 * ConfirmDialog, and the remaining rows each open one activity. Logout clears the stored alias and
 * user, finishes all activities, stops JPush and opens the login screen.
 */
package com.zenreren.homeriders.view.fragment;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.entity.PersonalInfo;
import com.zenreren.homeriders.model.entity.UserInfo;
import com.zenreren.homeriders.model.utils.ActivityGroupUtils;
import com.zenreren.homeriders.model.utils.GlideCacheUtil;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.presenter.HttpCent;
import com.zenreren.homeriders.view.activity.CustomerServiceActivity;
import com.zenreren.homeriders.view.activity.DoneOrderActivity;
import com.zenreren.homeriders.view.activity.LoginActivity;
import com.zenreren.homeriders.view.activity.MyMoneyActivity;
import com.zenreren.homeriders.view.activity.PersonalInfoActivity;
import com.zenreren.homeriders.view.activity.TJActivity;
import com.zenreren.homeriders.view.activity.ZhangHuActivity;
import com.zenreren.homeriders.view.dialog.ConfirmDialog;

/**
 * Profile and settings screen. Name and phone come from the getInfo response, tag 1.
 */
public class MeFragment extends BaseFragment {


    @BindView(R.id.menu)
    LinearLayout menu;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.grzx)
    RelativeLayout grzx;
    @BindView(R.id.gztj)
    TextView gztj;
    @BindView(R.id.kfzx)
    TextView kfzx;
    @BindView(R.id.wcdd)
    TextView wcdd;
    @BindView(R.id.wdsr)
    TextView wdsr;
    @BindView(R.id.zhaq)
    TextView zhaq;
    @BindView(R.id.kong)
    TextView kong;
    @BindView(R.id.rl_cache)
    RelativeLayout rlCache;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.exit)
    TextView exit;
    @BindView(R.id.switch1)
    SwitchCompat switch1;
    @BindView(R.id.switch2)
    SwitchCompat switch2;
    /**
     * Parsed from the "userInfo" preference string each time the view is built.
     */
    private UserInfo userInfo;
    /**
     * Set from the order 1 response and replaced on each later success of that request.
     */
    private PersonalInfo personalInfo;

    @Override
    protected int getLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView(View view) {
        // Cache size is read when the view is built and again after clearing. Nothing else updates
        // it.
        tvCache.setText(GlideCacheUtil.getInstance().getCacheSize(getActivity()));
        // Both switches share the switch_shape track, but only switch2 gets a listener below.
        switch1.setTrackResource(R.drawable.switch_shape);
        switch2.setTrackResource(R.drawable.switch_shape);
        // Reads the saved user before the profile request goes out; that request's reply comes
        // back to getOnSuccess as order 1.
        userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        get(HttpCent.getInfo(getActivity()), false, 1);
        // Fires on each toggle. Checked resumes JPush delivery; unchecked stops it.
        switch2.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                JPushInterface.resumePush(getActivity());
            } else{
                JPushInterface.stopPush(getActivity());
            }
        });
    }


    /**
     * Left empty because the profile request is already sent from initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onMyOnclick(View view) {

    }

    @Override
    public void getOnSuccess(String data, int order) {
        // Only order 1 is handled here, so a reply with any other tag changes nothing on screen.
        switch (order) {
            case 1:
                personalInfo = MyGsonUtils.getBeanByJson(data, PersonalInfo.class);
                // Assumes the response parses to a non-null PersonalInfo.
                userName.setText(personalInfo.getName());
                tvPhone.setText(personalInfo.getPhone());

                break;

        }
    }

    @OnClick({R.id.exit, R.id.grzx, R.id.gztj, R.id.kfzx, R.id.rl_cache, R.id.wcdd, R.id.wdsr, R.id.zhaq, R.id.kong})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.exit:
                // The left button gets a null listener, so logout runs only from the right
                // button's OnRightListener.
                ConfirmDialog.showDialog(getActivity(), "温馨提示", "您确认退出登录吗？", "取消", "确定", null, new ConfirmDialog.OnRightListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        // Stored alias and user info are cleared before the login screen starts,
                        // so it finds no saved session.
                        preferencesUtils.put("aliasId", "");
                        // Putting null here means the next initView, here or in OrderFragment,
                        // reads the user back from an emptied "userInfo" entry.
                        preferencesUtils.putObject("userInfo", null);
                        // Activity.finish does not destroy at once, so getActivity() can still be
                        // used for stopPush and for starting LoginActivity after this call.
                        ActivityGroupUtils.finishAllActivity();
                        JPushInterface.stopPush(getActivity());
                        startNewActivity(LoginActivity.class);



                    }
                });

                break;
            // Each of these navigation cases only starts one activity through startNewActivity and
            // sends no request.
            case R.id.grzx:
                startNewActivity(PersonalInfoActivity.class);
                break;
            case R.id.gztj:
                startNewActivity(TJActivity.class);
                break;
            case R.id.kfzx:
                startNewActivity(CustomerServiceActivity.class);
                break;
            case R.id.rl_cache:
                ConfirmDialog.showDialog(getActivity(), "温馨提示", "清空缓存？","取消", "确定", null, new ConfirmDialog.OnRightListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        // Clearing happens before the size is read again, so the label below
                        // reflects the state after the clear.
                        GlideCacheUtil.getInstance().clearImageAllCache(getActivity());
                        Toast.makeText(getActivity(), "清理成功", Toast.LENGTH_SHORT).show();
                        // Re-read after clearing so the label shows the size that remains.
                        String cacheSize = GlideCacheUtil.getInstance().getCacheSize(getActivity());
                        tvCache.setText(""+cacheSize);
                    }
                });
                break;
            case R.id.wcdd:
                startNewActivity(DoneOrderActivity.class);
                break;
            case R.id.wdsr:
                startNewActivity(MyMoneyActivity.class);
                break;
            case R.id.zhaq:
                startNewActivity(ZhangHuActivity.class);
                break;
        }
    }


}
