/*
 * Gives the app's fragments a shared base. onCreateView inflates the layout from getLayout once,
 * injects and binds views, sets up the immersive status bar, then calls initView, initData and
 * initListener in that order. The get and post helpers send xUtils requests, optionally behind a
 * loading dialog. They route each reply to the overridable hooks getOnSuccess, getOnError and
 * getOnFinish, tagged with the caller's order number so one subclass can tell its requests apart.
 * A reply whose message is the login-expired text also logs the user out after a one-second delay.
 */
package com.zenreren.homeriders.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.zenreren.homeriders.model.utils.ActivityGroupUtils;
import com.zenreren.homeriders.model.utils.Debug;
import com.zenreren.homeriders.model.utils.DialogUtils;
import com.zenreren.homeriders.model.utils.PreferencesUtils;
import com.zenreren.homeriders.model.utils.Tools;
import com.zenreren.homeriders.presenter.HttpResponseHandler;
import com.zenreren.homeriders.presenter.NetMessage;
import com.zenreren.homeriders.presenter.myinterface.DataCallBack;
import com.zenreren.homeriders.view.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the click, text, callback and spinner-selection interfaces with empty bodies, except
 * onClick, which forwards to onMyOnclick, so subclasses override only what they use.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, TextWatcher, DataCallBack, AdapterView.OnItemSelectedListener {

    private Context context;
    private LayoutInflater mInflater;
    private Unbinder unbinder;
    /**
     * Set in onCreateView from the host activity and null before that; the delayed logout uses it
     * to clear the stored user info.
     */
    public PreferencesUtils preferencesUtils;
    protected ImmersionBar mImmersionBar;
    /**
     * Caches the inflated root: once it is non-null, later onCreateView calls return it unchanged
     * and none of the init steps run again.
     */
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            context = getActivity();
            mInflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the root's layout_ attributes are not resolved
            // against a container.
            view = inflater.inflate(getLayout(), null);
            preferencesUtils = PreferencesUtils.get(context);
            // xUtils injection and ButterKnife binding both finish before initView, so fields
            // bound by either are ready when a subclass's initView uses them.
            x.view().inject(this, view);
            unbinder = ButterKnife.bind(this, view);
            if (isImmersionBarEnabled()) {
                initImmersionBar();  //初始化沉浸式

            }

            // initView runs before initData, so a subclass can start a refresh in initData against
            // listeners that initView has already set.
            initView(view);
            initData();
            initListener();
        }
        return view;
    }

    /**
     * Holds the last parsed reply; each get or post success overwrites it, so it means something
     * only inside the callback that just set it.
     */
    private JSONObject jsonObject = null;

    @Override
    public void onClick(View v) {
        onMyOnclick(v);
    }

    /**
     * Layout resource inflated once in onCreateView.
     */
    protected abstract int getLayout();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void onMyOnclick(View view);

    protected void showInfo(String info) {
        Tools.ShowInfo(context, info);
    }

    protected void initListener() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void startNewActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startNewActivity(Class<?> cls, String data) {
        startActivity(new Intent(getActivity(), cls).putExtra("data", data));
    }

    /**
     * get请求
     **/
    public void get(final RequestParams params, boolean isShow, final int order) {
        // isShow decides whether a blocking loading dialog appears; order is passed unchanged to
        // each hook so the subclass knows which request replied.
        if (isShow) {
            DialogUtils.showWithStatus(context, "加载中，请稍后");
        }
        x.http().get(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(NetMessage message) {
                        Log.e("发送请求", "请求参数：" + params.toString());
                        Debug.logE("发送请求", "请求结果order：" + order + message.getJson());

                try {
                    jsonObject = new JSONObject(message.getJson());
                    // A code below 2000 counts as success. With code 1000, the "data" field as a
                    // string goes to getOnSuccess; with 2500, the branch below shows "msg" and
                    // calls getOnError with the full reply text.
                    if (jsonObject.getInt("code") < 2000) {
                        try {
                            getOnSuccess(jsonObject.getString("data"), order);
                        } catch (JSONException e) {
                            getOnSuccess("", order);
                            e.printStackTrace();
                        }
                    } else {
                        // If "msg" is absent, getString throws and the outer catch only prints it,
                        // so getOnError is not called for that reply.
                        showInfo(jsonObject.getString("msg"));
                        if (jsonObject.getString("msg").equals("登陆过期")) {
                            // Runs one second later on a Handler: it clears the stored user info,
                            // finishes every activity tracked by ActivityGroupUtils, opens
                            // LoginActivity and stops JPush.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    preferencesUtils.putObject("userInfo", null);
                                    ActivityGroupUtils.finishAllActivity();
                                    startNewActivity(LoginActivity.class);
                                    JPushInterface.stopPush(getActivity());
                                }
                            }, 1000);
                        }
                        // Receives the raw reply JSON, not just the message.
                        getOnError(message.getJson(), order);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Transport failures pass an empty string to getOnError, unlike server error
                // replies, which pass their JSON; the toast then depends on whether the network is
                // available.
                getOnError("", order);
                Debug.logE("发送请求", "失败：" + throwable.toString());
                if (!Tools.isNetworkAvailable(context)) {
                    Tools.ShowInfo(context, "当前网络不可用");
                } else {
                    Tools.ShowInfo(context, "获取失败请稍后再试");
                }
            }

            @Override
            public void onFinish() {
                // The loading dialog is dismissed here even when isShow did not open one;
                // getOnFinish is where subclasses stop their spinners.
                DialogUtils.disMissDialog();
                getOnFinish();
            }
        });

    }

    /**
     * post请求
     **/
    public void post(final RequestParams params, boolean isShow, final int order) {
        // Same flow as get, differing only in how an error message is shown.
        if (isShow) {
            DialogUtils.showWithStatus(context, "加载中，请稍后");
        }
        x.http().post(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(NetMessage message) {
                        Log.e("发送请求", "请求参数:" + params);
                        Debug.logE("发送请求", "请求结果order：" + order + message.getJson());

                try {
                    jsonObject = new JSONObject(message.getJson());
                    if (jsonObject.getInt("code") < 2000) {
                        try {
                            getOnSuccess(jsonObject.getString("data"), order);
                        } catch (JSONException e) {
                            getOnSuccess("", order);
                            e.printStackTrace();
                        }
                    } else {
                        // Unlike get, an empty message, the text "null" or a java.net exception
                        // message is replaced with a fixed failure text.
                        if (jsonObject.getString("msg").startsWith("java.net") || TextUtils.isEmpty(jsonObject.getString("msg")) || jsonObject.getString("msg").equals("null")) {
                            showInfo("操作失败！");
                        } else {
                            showInfo(jsonObject.getString("msg"));
                        }


                        // The same logout as in get, push stopped too.
                        if (jsonObject.getString("msg").equals("登陆过期")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    preferencesUtils.putObject("userInfo", null);
                                    ActivityGroupUtils.finishAllActivity();
                                    startNewActivity(LoginActivity.class);
                                    JPushInterface.stopPush(getActivity());
                                }
                            }, 1000);
                        }
                        getOnError(message.getJson(), order);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                getOnError("", order);                 Debug.logE("发送请求", "失败：" + throwable.toString());
                if (!Tools.isNetworkAvailable(context)) {
                    Tools.ShowInfo(context, "当前网络不可用");
                } else {
                    Tools.ShowInfo(context, "获取失败请稍后再试");
                }
            }

            @Override
            public void onFinish() {
                DialogUtils.disMissDialog();
                getOnFinish();
            }
        });

    }

    /**
     * Default hooks do nothing; subclasses override them and receive the order given to get or
     * post.
     */
    public void getOnSuccess(String data, int order) {
    }

    ;

    public void getOnFinish() {
    }

    ;

    public void getOnError(String data, int order) {
    }

    ;

    @Override
    public void solve(String string) {

    }

    @Override
    public void dataBack(Object data, int what) {

    }

    @Override
    public void errorBack(String msg) {

    }

    @Override
    public void finishBack() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is assigned only in onCreateView, so this expects the view to have been
        // created.
        unbinder.unbind();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the immersive bar settings are applied once more.
        if (!hidden) {
            if (mImmersionBar != null)
                mImmersionBar.init();
        }
    }

    /**
     * 是否使用沉浸式
     *
     * @return
     */
    protected boolean isImmersionBarEnabled() {
        // Subclasses return false to skip initImmersionBar in onCreateView.
        return true;
    }

    /**
     * 沉浸式初始化
     */
    protected void initImmersionBar() {
        // Bound to the host activity, with keyboard handling on and KitKat navigation-bar tinting
        // off.
        mImmersionBar = ImmersionBar.with(getActivity());
        mImmersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
    }
}
