/*
 * Rider's personal centre: it loads the name and phone from the server, shows the Glide
 * image-cache size with a clear action, toggles JPush delivery, opens sub-screens, and logs out.
 * Server data arrives through getOnSuccess under request code 1; everything else is driven by
 * click handlers.
 */
package com.zenreren.homeriders.view.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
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
import com.zenreren.homeriders.view.dialog.ConfirmDialog;

public class PersionallActivity extends BaseActivity {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.wcdd)
    LinearLayout wcdd;
    @BindView(R.id.wdsr)
    LinearLayout wdsr;
    @BindView(R.id.zhaq)
    LinearLayout zhaq;
    @BindView(R.id.grzx)
    RelativeLayout grzx;
    @BindView(R.id.gztj)
    LinearLayout gztj;
    @BindView(R.id.kfzx)
    LinearLayout kfzx;
    @BindView(R.id.rl_cache)
    RelativeLayout rlCache;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.switch1)
    SwitchCompat switch1;
    @BindView(R.id.switch2)
    SwitchCompat switch2;
    @BindView(R.id.exit)
    TextView exit;
    @BindView(R.id.kong)
    TextView kong;
    @BindView(R.id.menu)
    LinearLayout menu;
    private UserInfo userInfo;
    private PersonalInfo personalInfo;

    @Override
    protected int getLayout() {
        return R.layout.activity_persional;
    }

    @Override
    public void initView() {
        hideTitleBar();
        // The cache size is read once here and read again only after a clear.
        tvCache.setText(GlideCacheUtil.getInstance().getCacheSize(this));
        switch1.setTrackResource(R.drawable.switch_shape);
        switch2.setTrackResource(R.drawable.switch_shape);

        userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        get(HttpCent.getInfo(this), false,1);
        // Only switch2 has a listener: checked resumes JPush, unchecked stops it. switch1 only
        // gets its track styling.
        switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order){
            case 1:
                // Parses the response into PersonalInfo and shows its name and phone.
                personalInfo=MyGsonUtils.getBeanByJson(data,PersonalInfo.class);
                userName .setText(personalInfo.getName());
                tvPhone.setText(personalInfo.getPhone());
                break;
        }
    }

    /**
     * All ids except rl_cache and exit simply open another screen.
     */
    @OnClick({R.id.wcdd, R.id.wdsr, R.id.zhaq, R.id.grzx, R.id.gztj, R.id.kfzx, R.id.rl_cache, R.id.exit,R.id.menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wcdd:
                startNewActivity(DoneOrderActivity.class);
                break;
            case R.id.wdsr:
                startNewActivity(MyMoneyActivity.class);
                break;
            case R.id.zhaq:
                startNewActivity(ZhangHuActivity.class);
                break;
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
                ConfirmDialog.showDialog(this, "提示", "清空缓存？", "取消", "确定", null, new ConfirmDialog.OnRightListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        // The size is re-read after clearing so the label shows what remains.
                        GlideCacheUtil.getInstance().clearImageAllCache(PersionallActivity.this);
                        Toast.makeText(PersionallActivity.this, "清理成功", Toast.LENGTH_SHORT).show();
                        String cachesize = GlideCacheUtil.getInstance().getCacheSize(PersionallActivity.this);
                        tvCache.setText("" + cachesize);
                    }
                });
                break;
            case R.id.exit:
                // Logout blanks the push alias and the stored user, finishes the open activities
                // and stops JPush. The login screen is started only after that finish step.
                preferencesUtils.put("aliasId", "");
                preferencesUtils.putObject("userInfo", null);
                ActivityGroupUtils.finishAllActivity();
                JPushInterface.stopPush(PersionallActivity.this);
                startNewActivity(LoginActivity.class);
                break;
        }
    }
}
