/*
 * Hides the title bar and passes the "url" intent extra, with this activity, to
 * InstallUtils.updateApk. initData and initListener are left empty.
 */
package com.zenreren.homeriders.view.activity;

import com.zenreren.homeriders.R;
import com.zenreren.homeriders.downapk.InstallUtils;

/**
 * 下载apk
 */


public class DownApkActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_down_apk;
    }

    @Override
    public void initView() {
        hideTitleBar();
        String url = getIntent().getStringExtra("url");
        InstallUtils.updateApk(getActivity(),url);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }
}
