/*
 * Initializes the xUtils HTTP layer, push, the Baidu map SDK and an OSS client once per process in
 * onCreate. It also holds process-wide static state: the last known position and address, the
 * logged-in phone, and the OSS client handed out by getOss.
 */
package com.zenreren.homeriders;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.baidu.mapapi.SDKInitializer;

import org.xutils.x;

/**
 * 应用入口：初始化网络、推送、地图和 OSS；保存当前位置与登录手机号
 */
public class MyApplication extends Application {
    public static double Latitude;
    public static double Longitude;
    public static String Address;
    public static String phone;
    private static OSS oss;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        JPushInterface.init(this);
        SDKInitializer.initialize(getApplicationContext());
        oss = new OSSClient(getApplicationContext(), getString(R.string.oss_endpoint),
                new OSSPlainTextAKSKCredentialProvider("rider", "rider"));
    }

    /**
     * Returns null until onCreate has run.
     */
    public static OSS getOss() {
        return oss;
    }
}
