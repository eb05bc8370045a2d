/*
 * Hosts the two-tab home screen and runs the startup work behind it: permission request, location,
 * the push alias and the profile fetch. initView adds both fragments to fl_frame under
 * string-resource tags, and the tab bar calls SwitchTo, which hides every fragment and shows the
 * one found by tag. The order number given to get/post comes back in getOnSuccess: 1 passes
 * profile data to MeFragment, and 2 stores the head image and posts editPersonal as order 3. A
 * picked photo flows through compressImage into handler and then loadImage. EventBus registration
 * in initView is undone in onDestroy.
 */
package com.zenreren.homeriders.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.barlibrary.ImmersionBar;
import com.zenreren.homeriders.MyApplication;
import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.entity.PersonalInfo;
import com.zenreren.homeriders.model.entity.TabEntity;
import com.zenreren.homeriders.model.entity.UserInfo;
import com.zenreren.homeriders.model.utils.CurrencyEvent;
import com.zenreren.homeriders.model.utils.DialogUtils;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.model.utils.Tools;
import com.zenreren.homeriders.presenter.HttpCent;
import com.zenreren.homeriders.view.dialog.CommonDialog;
import com.zenreren.homeriders.view.fragment.MeFragment;
import com.zenreren.homeriders.view.fragment.OrderFragment;
import com.zenreren.homeriders.view.service.MapService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionUtils;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements the dialog listener so that confirming the location-failure dialog reaches dialogSure
 * here.
 */
public class MainActivity extends BaseActivity implements CommonDialog.DialogClickListener{

    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;

    FragmentManager manager;

    Fragment fragmentShow = null;

    /**
     * mTitles, mIconUnselectIds and mIconSelectIds are read at the same index by the loop in
     * initView, which runs to mTitles.length. All three must therefore stay the same length. Index
     * 0 is the order tab and index 1 is the "me" tab, matching the cases in SwitchTo.
     */
    private String[] mTitles = {"订单", "我的"};

    private int[] mIconUnselectIds = {
            R.mipmap.orderpage, R.mipmap.people
    };
    private int[] mIconSelectIds = {
            R.mipmap.orderpage_pre, R.mipmap.people_pre
    };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Created with the activity and added only once, in initFragment. SwitchTo finds fragments by
     * tag rather than through these fields.
     */
    private OrderFragment orderFragment = new OrderFragment();
    private MeFragment meFragment = new MeFragment();
    public ArrayList<Fragment> fragmentList;

    private PersonalInfo personalInfo;
    private UserInfo userInfo;

    private Handler handler;
    private String headIma;
    /**
     * Static, so getData and any other holder of the class reach the same dialog instance that
     * initView builds.
     */
    public static CommonDialog commonDialog;

    private static MapService mapService;

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        hideTitleBar();
        EventBus.getDefault().register(this);
        /**
         * 权限处理
         */
        PermissionEnum[] permissions = {PermissionEnum.ACCESS_FINE_LOCATION,
                PermissionEnum.ACCESS_COARSE_LOCATION,
                PermissionEnum.WRITE_EXTERNAL_STORAGE,
                PermissionEnum.WRITE_EXTERNAL_STORAGE,
                PermissionEnum.READ_EXTERNAL_STORAGE,
                PermissionEnum.READ_CALENDAR,
                PermissionEnum.READ_CALL_LOG,
                PermissionEnum.READ_CONTACTS,
                PermissionEnum.READ_PHONE_STATE,
                PermissionEnum.READ_SMS,
                PermissionEnum.RECORD_AUDIO,
                PermissionEnum.CAMERA,
                PermissionEnum.CALL_PHONE};
        // The system prompt is raised only when some permission in the array is not yet granted,
        // and the whole list is sent as names under request code 1.
        if (!PermissionUtils.isGranted(getActivity(), permissions)) {
            String[] names = new String[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                names[i] = permissions[i].getPermission();
            }
            ActivityCompat.requestPermissions(getActivity(), names, 1);
        }
        // Must run before the tab listener can fire, because SwitchTo only shows fragments that
        // are already registered under their tags.
        initFragment();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);
        //切换Tab
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                SwitchTo(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mapService = new MapService(this);
        mapService.initLocation();
        /**
         * 初始化状态栏
         */
        ImmersionBar.with(this)
                .statusBarColor(R.color.main_color)
                .init();
        // Reads the saved login JSON. setPush below uses userInfo for the alias, so this must come
        // first.
        userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"),
                UserInfo.class);

        JPushInterface.resumePush(getApplicationContext());
        setPush();
        /**
         * 定位失败弹窗
         */
        commonDialog = new CommonDialog(this);
        commonDialog.setAlert("定位失败，是否重新定位?");
        commonDialog.setDialogClickListener(this);
    }

    private void initFragment() {
        /**
         * fragment管理
         */

        fragmentList = new ArrayList<>();
        fragmentList.add(orderFragment);
        fragmentList.add(meFragment);

        // The "me" fragment is added hidden and the order fragment shown, so the app opens on tab
        // 0. The tags used here are the same resource strings that SwitchTo and getOnSuccess look
        // up.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_frame, meFragment, getString(R.string.me_page)).hide
                (meFragment).add(R
                .id.fl_frame, orderFragment, getString(R.string.me_order)).show(orderFragment).commit();
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void initData() {
        getInfo();
        // Receives compressImage's result. Case 1 is the value onActivityResult passes as what. It
        // closes the progress dialog and hands the compressed path to loadImage with 2, the order
        // that getOnSuccess case 2 handles.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DialogUtils.disMissDialog();
                switch (msg.what) {
                    case 1:
                        loadImage(MainActivity.this, (String) msg.obj, 2);
                        break;
                }
            }
        };
    }

    /**
     * tab切换显示的fragment
     *
     * @param postion
     */
    private void SwitchTo(int postion) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hiding everything first means that only the tab's fragment is visible after commit,
        // whichever one was showing before.
        hideFragments(ft);

        switch (postion) {
            // 订单
            case 0:
                Fragment orderFragment = getSupportFragmentManager().findFragmentByTag(getString(R.string.me_order));
                if (orderFragment != null) {
                    ft.show(orderFragment);
                }
                break;
            // 我的
            case 1:
                Fragment meFragment = getSupportFragmentManager().findFragmentByTag(getString(R.string.me_page));
                if (meFragment != null) {
                    ft.show(meFragment);
                }
                break;
        }
        // Allowing state loss keeps a tab switch made after the state is saved from throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有fragment
     */
    public void hideFragments(FragmentTransaction ft) {
        // Covers every fragment the manager holds, not only the two in fragmentList.
        List<Fragment> mFragment = getSupportFragmentManager().getFragments();
        if (mFragment != null && mFragment.size() > 0) {
            for (Fragment fragment : mFragment) {
                ft.hide(fragment);
            }
        }
    }

    public void getInfo() {
        get(HttpCent.getInfo(MainActivity.this), false, 1);
    }

    private void getData() {
        // Both coordinates must be non-zero to upload. For example, Latitude 0 with any Longitude
        // opens the retry dialog instead.
        if (MyApplication.Latitude != 0 && MyApplication.Longitude != 0) {
            post(HttpCent.location(MainActivity.this, MyApplication.Longitude,
                    MyApplication.Latitude), false, 4);
        } else {
            commonDialog.show();
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 2:
                // The uploaded image value is kept and sent on as the new head image. The result
                // comes back as order 3, which this switch does not handle itself.
                headIma = data;
                post(HttpCent.editPersonal(MainActivity.this, headIma), true, 3);
                break;
            case 1: // 个人信息交给"我的"页面
                MeFragment meFragment = (MeFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.me_page));
                if (meFragment != null) meFragment.getOnSuccess(data, order);
                break;
        }
        // Runs after the local handling for every order, including ones not matched above.
        super.getOnSuccess(data, order);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tools.hideSoftInput(getActivity());
        // Only RESULT_OK is handled, so a cancelled picker leaves the profile unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // 图片选择返回
                    case 10001:
                        List<String> list = new ArrayList<>();
                        // Only the first selected photo is compressed. An empty selection does
                        // nothing.
                        list.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                        if (list.size() > 0) {
                            compressImage(list.get(0), 1);
                        }
                        break;
                }
        }
    }

    /*
     * 图片压缩处理
     */
    public void compressImage(final String path, final int what) {
        // The progress dialog is closed either by handler after success or by onError.
        DialogUtils.showWithStatus(this, "图片压缩中");
        new Thread(new Runnable() {
            public String newPath;

            @Override
            public void run() {
                Luban.with(MainActivity.this)
                        .load(path)
                        .ignoreBy(100)// 忽略压缩的图片大小
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                // 压缩开始前调用，可以在方法内启动 loading UI
                            }

                            @Override
                            public void onSuccess(File file) { // 压缩成功后调用，返回压缩后的图片文件
                                newPath = file.getAbsolutePath();
                                Message msg = new Message();
                                // Carries the caller's what value so that handler can choose its
                                // case.
                                msg.what = what;
                                msg.obj = newPath;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onError(Throwable e) { // 当压缩失败时调用
                                DialogUtils.disMissDialog();
                                showInfo("图片压缩失败，请重新选择图片");
                            }
                        }).launch();
            }
        }).run();
    }

    @Override
    public void dialogSure() {
        // Restarts location after the user confirms. The next 20005 event then retries the upload
        // in getData.
        mapService.startLocal();
        super.dialogSure();
    }

    @Subscribe()
    public void Event(CurrencyEvent<String> event) {
        // 20005 re-checks coordinates and uploads them, and 20006 refetches the profile. Other
        // codes are ignored.
        switch (event.getWhat()) {
            case 20005:
                getData();
                break;
            case 20006:
                getInfo();
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private static final int MSG_SET_ALIAS = 1001;

    private void setPush() {
        // The alias is the account's access id turned into a string.
        String alias = String.valueOf(userInfo.getAccess_id());
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 saves the alias to preferences. Code 6002 re-queues MSG_SET_ALIAS after 1000
            // * 60 = 60000 ms, so the retry goes through mHandler again. Any other code is only
            // logged.
            switch (code) {
                case 0:
                    String logs = "Set tag and alias success";
                    Log.e(TAG, logs);
                    preferencesUtils.put("aliasId", alias);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };

    String TAG = "MainActivity";
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // Passes null for the tags, so this call sets only the alias.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

}
