/*
 * Base screen that subclass screens extend: it hosts a shared title bar and a content area,
 * inflates the subclass layout into that area, and offers helpers for title-bar state, launching
 * screens with extras, OSS image upload and xUtils GET/POST requests. onCreate runs a fixed
 * sequence: register the activity, tint the status bar, wire the title bar, inflate getLayout()
 * into content_layout, bind ButterKnife, then call initView, initData and initListener. Upload and
 * request results come back through the overridable hooks getOnSuccess, getOnError and
 * getOnFinish, together with the integer order the caller passed in, so one subclass can tell
 * several requests apart. The listener interfaces are implemented with empty bodies, so a subclass
 * overrides only the callbacks it needs.
 */
package com.zenreren.homeriders.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gyf.barlibrary.ImmersionBar;
import com.zenreren.homeriders.MyApplication;
import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.utils.ActivityGroupUtils;
import com.zenreren.homeriders.model.utils.Debug;
import com.zenreren.homeriders.model.utils.DialogUtils;
import com.zenreren.homeriders.model.utils.PreferencesUtils;
import com.zenreren.homeriders.model.utils.SizeUtils;
import com.zenreren.homeriders.model.utils.Tools;
import com.zenreren.homeriders.presenter.HttpResponseHandler;
import com.zenreren.homeriders.presenter.NetMessage;
import com.zenreren.homeriders.presenter.myinterface.DataCallBack;
import com.zenreren.homeriders.view.dialog.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener
        , TextWatcher
        , DataCallBack
        , AdapterView.OnItemSelectedListener
        , CommonDialog.DialogClickListener
        , TextView.OnEditorActionListener {

    /*状态栏标题*/
    private TextView tvTitle;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvRead;
    private LinearLayout contentLayout;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private RelativeLayout rlTopBar;
    private ImageView imRight;
    private ImageView imgTitle;
    private ImageView imgLeft;
    private ImageView imgBack;
    private LinearLayout.LayoutParams layoutParams;
    private Context context;
    /**
     * preferencesUtils and sizeUtils are assigned in init, so they are null until onCreate has
     * run.
     */
    public PreferencesUtils preferencesUtils;
    public SizeUtils sizeUtils;
    /**
     * Holds the most recently parsed response; the get and post callbacks both overwrite it, so it
     * reflects only the last response to arrive.
     */
    private JSONObject jsonObject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        init();
    }

    private void init() {
        context = this;
        this.activity = this;
        sizeUtils = new SizeUtils(activity);
        // Registering here lets the session-expired path in get and post close this screen through
        // finishAllActivity.
        ActivityGroupUtils.addActivity(this);
        preferencesUtils = PreferencesUtils.get(this);
       ImmersionBar.with(this).statusBarColor(R.color.main_color).init();

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        layoutInflater = LayoutInflater.from(this);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        initTitleBar();
        // With a null parent the subclass root's own layout params are dropped, and the
        // MATCH_PARENT params make it fill the content area.
        contentLayout.addView(layoutInflater.inflate(getLayout(), null), layoutParams);
        ButterKnife.bind(this);//绑定布局
        initView();
        initData();
        initListener();
    }

    /**
     * The top bar is searched under content_layout, so it must sit inside that container in
     * activity_base. Only the back image gets a listener here; the other bar buttons get theirs
     * when a show* helper is called.
     */
    public void initTitleBar() {
        rlTopBar = (RelativeLayout) contentLayout.findViewById(R.id.top_bar);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgTitle = (ImageView) findViewById(R.id.img_title);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        imRight = (ImageView) findViewById(R.id.img_right);
        tvRead = (TextView) findViewById(R.id.tv_unread_massage);

        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled: it hides the keyboard and closes the screen. tvLeft,
        // registered by showLeftText(String), also lands here but matches no case, so a subclass
        // must override onClick to react to it.
        switch (v.getId()) {
            case R.id.img_back:
                Tools.hideSoftInput(getActivity());
                finish();
                break;

        }

    }

    /**
     * Unlike setTitle(String), this only changes the text and leaves every visibility as it is.
     * Calls with a String argument resolve to the String overload, since String is more specific
     * than CharSequence.
     */
    @Override
    public void setTitle(int resId) {
        tvTitle.setText(getString(resId));
    }

    /**
     * Resets the bar to a plain text title with a back arrow. tvRight becomes INVISIBLE and keeps
     * its space in the layout, while the right image and the title image are GONE and take no
     * space.
     */
    public void setTitle(String titleTx) {
        showTitleBar();
        hideImageRight();
        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setText(titleTx);
        imgTitle.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
    }

    /**
     * Same as setTitle(String), except that the back arrow is INVISIBLE: it cannot be tapped but
     * still occupies its space.
     */
    public void setTitleWithOutLeft(String titleTx) {
        showTitleBar();
        hideImageRight();
        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setText(titleTx);
        imgTitle.setVisibility(View.GONE);
        imgBack.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置一个特别高度的标题栏
     *
     * @param titleTx
     */
    public void setTitleWithHeight(String titleTx) {
        showTitleBar();
        hideImageRight();
        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setText(titleTx);
        imgTitle.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = rlTopBar.getLayoutParams();
        // Converts 40 dp to pixels for this screen: at density 3.0 this gives 120 px, and at
        // density 1.5 it gives 60. The new height stays in place, because the other title helpers
        // never reset it.
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());//根据所需高度修改
        rlTopBar.setLayoutParams(params);

    }

    public void hideRead() {
        tvRead.setVisibility(View.GONE);
    }

    public void showRead() {
        tvRead.setVisibility(View.VISIBLE);
    }

    /**
     * Only the bar background and the title and right-text colours change; the image views keep
     * their drawables.
     */
    public void setTopBgWhite() {
        rlTopBar.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setTextColor(getResources().getColor(R.color.text_color_deep_black));
        tvRight.setTextColor(getResources().getColor(R.color.text_color_deep_black));
    }

    public void showTitleBar() {
        if (rlTopBar.getVisibility() != View.VISIBLE) {
            rlTopBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleBar() {
        if (rlTopBar.getVisibility() != View.GONE) {
            rlTopBar.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the text title for imgTitle. tvTitle becomes GONE, and a later setTitle(String) hides
     * imgTitle and sets the text but does not make tvTitle visible again.
     */
    public void showImageTitle() {
        showTitleBar();
        hideImageRight();
        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setVisibility(View.GONE);
        imgTitle.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
    }

    /**
     * Clicks on this text button go to this activity's onClick.
     */
    public void showLeftText(String text) {
        imgBack.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(text);
        tvLeft.setOnClickListener(this);
    }

    public void showLeftText(String text, View.OnClickListener btClickListener) {
        imgBack.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(text);
        tvLeft.setOnClickListener(btClickListener);
    }

    /**
     * Hides both the back arrow and the left text, so the image is the only left control.
     */
    public void showImageLeft(int icon, View.OnClickListener btClickListener) {
        tvLeft.setVisibility(View.GONE);
        imgBack.setVisibility(View.GONE);
        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setImageResource(icon);
        imgLeft.setOnClickListener(btClickListener);
    }

    public void hideTitleBackBt() {
        imgBack.setVisibility(View.INVISIBLE);
    }

    public void hideTitleRight() {
        tvRight.setVisibility(View.INVISIBLE);
    }

    public void hideImageRight() {
        imRight.setVisibility(View.GONE);
    }

    /**
     * Shows text only: no listener is attached, and the right image is left as it is, unlike the
     * listener overload.
     */
    public void showTitleRightBt(int resId) {
        tvRight.setText(getString(resId));
        tvRight.setVisibility(View.VISIBLE);
    }

    public void showTitleRightBt(String btText, View.OnClickListener btClickListener) {
        tvRight.setText(btText);
        tvRight.setVisibility(View.VISIBLE);
        imRight.setVisibility(View.GONE);
        tvRight.setOnClickListener(btClickListener);
    }

    /**
     * tvRight is GONE here rather than INVISIBLE, so the image takes its place in the layout.
     */
    public void showImageRight(int icon, View.OnClickListener btClickListener) {
        tvRight.setVisibility(View.GONE);
        imRight.setImageResource(icon);
        imRight.setVisibility(View.VISIBLE);
        imRight.setOnClickListener(btClickListener);
    }

    /**
     * Any listener set earlier on imRight stays attached, since this overload does not replace it.
     */
    public void showImageRight(int icon) {
        tvRight.setVisibility(View.GONE);
        imRight.setImageResource(icon);
        imRight.setVisibility(View.VISIBLE);
    }

    /**
     * Layout resource that init inflates into content_layout during onCreate.
     */
    protected abstract int getLayout();
    /**
     * initView and then initData run after ButterKnife.bind, so bound views are ready in both.
     */
    public abstract void initView();
    public abstract void initData();


    /**
     * Called last in onCreate; it does nothing unless overridden.
     */
    public void initListener() {

    }

    public void showInfo(String info) {
        Tools.ShowInfo(getContext(), info);
    }

    public void startNewActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
     * Extras use fixed keys: "data" here, and "type", "status", "title" or "value" in the other
     * overloads. The target screen must read the same keys.
     */
    public void startNewActivity(Class<?> clazz, String data) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("data", data);
        startActivity(intent);
    }
    public void startNewActivity(Class<?> clazz, String data, String type) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("data", data);
       intent.putExtra("type", type);
        startActivity(intent);
    }

    public void startNewActivity(Class<?> clazz, String data, String status, String type) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("data", data);
        intent.putExtra("status", status);
        intent.putExtra("type", type);
        startActivity(intent);
    }




    public void startNewActivityWithData(Class<?> clazz, String data) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * The int is stored as an int extra under "data", so the target must read it with getIntExtra
     * and not getStringExtra.
     */
    public void startNewActivityWithData(Class<?> clazz, int data) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("data", data);
        startActivity(intent);

    }


    public void startNewActivityWithDataAndTitle(Class<?> clazz, String data,String title) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        startActivity(intent);
    }


    /**
     * The result returns to this activity's onActivityResult with the given requestCode.
     */
    public void startNewActivityWithData(Class<?> clazz, String data, int requestCode) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("data", data);
        startActivityForResult(intent, requestCode);
    }

    public void startNewActivityWithData(Class<?> clazz, int data, int requestCode) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("data", data);
        startActivityForResult(intent, requestCode);
    }

    public void startNewActivityWithData(Class<?> clazz, String data,String value, int requestCode) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("data", data);
        intent.putExtra("value", value);
        startActivityForResult(intent, requestCode);
    }

    public void startNewActivityForResult(Class<?> clazz, int requestCode) {
        Intent intent = new Intent(this, clazz);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the fixed request code 100, so onActivityResult must test for 100 to recognise this
     * result.
     */
    public void startNewActivityForResult(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivityForResult(intent, 100);
    }

    public void startNewActivityForResultWithData(Class<?> clazz, String data, int requestCode) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("data", data);
        startActivityForResult(intent, requestCode);
    }


    /**
     * Both getters return fields set in init, so they return null before onCreate has run.
     */
    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returning false leaves the editor action unconsumed, so the default handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Empty DataCallBack implementations that subclasses override as needed.
     */
    @Override
    public void solve(String result) {

    }

    @Override
    public void dataBack(Object data, int order) {

    }

    @Override
    public void errorBack(String errorMessage) {

    }

    @Override
    public void finishBack() {

    }


//    分享
    public void oneShare() {

    }

    /**
     * Empty CommonDialog callbacks; a subclass that shows such a dialog overrides these.
     */
    @Override
    public void dialogSure() {

    }

    @Override
    public void dialogCancel() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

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
    /**
     * 上传图片到oss
     *
     * @param activity
     * @param imagePath
     * @param order
     */
     public void loadImage(final Activity activity, String imagePath, final int order) {
        // Only the success or failure callback dismisses this progress dialog.
        DialogUtils.showWithStatus(activity, "正在上传图片");
        // The key is the current time in milliseconds, then a random int from 0 to 999999, then
        // ".jpg". The random part is not zero-padded, so with time T and random value 42 the key
        // is "T42.jpg".
        final String key = String.valueOf(System.currentTimeMillis()) + ((int) (Math.random() * 1000000)) + ".jpg";
        // The object is stored under the image/ prefix, but getOnSuccess receives only the bare
        // key without it.
        String objectKey = "image/" + key;

        Debug.logI("oss", "key" + key);
        PutObjectRequest put = new PutObjectRequest("mombraise", objectKey, imagePath);

        // Progress is only logged; nothing in the UI shows it.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                Debug.logI("ossA", "currentSize: " + currentSize + " totalSize: " + totalSize);

            }
        });

        // The upload runs asynchronously, and its callbacks may arrive on a worker thread. That is
        // why the UI work is posted through the given activity's runOnUiThread.
        MyApplication.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Debug.logI("oss", "上传成功" + key);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The key goes to the same getOnSuccess hook that get and post use, so
                        // within one subclass the upload order must differ from the request
                        // orders.
                        getOnSuccess(key, order);
                        DialogUtils.disMissDialog();
                    }
                });


            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Debug.logI("oss", "上传失败");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.disMissDialog();
                        Tools.ShowInfo(activity, "上传失败");
                    }
                });

                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });

       
    }
     /**
      * Sends a GET through xUtils. order is passed back to getOnSuccess or getOnError, so the
      * subclass can tell which request answered.
      */
     public  void get(final RequestParams params, final boolean isShow, final int order) {
        if (isShow) {
            // The dialog is shown only when isShow is true, but onFinish dismisses it either way.
            DialogUtils.showWithStatus(activity, "加载中，请稍后");
        }
        x.http().get(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(NetMessage result) {
  
                Debug.logE("发送请求", "请求结果order：" + order + result.getJson());
                try {
                    // A body that is not JSON, or one missing code or msg, throws into the outer
                    // catch, so neither getOnSuccess nor getOnError runs for that response.
                    jsonObject = new JSONObject(result.getJson());
                    // Codes below 2000 count as success: 1000 goes to getOnSuccess, while 2001
                    // takes the error branch.
                    if (jsonObject.getInt("code") < 2000) {
                        try {
                            // The data field is passed as a string; if it is absent, getOnSuccess
                            // still runs with "".
                            getOnSuccess(jsonObject.getString("data"), order);
                        } catch (JSONException e) {
                            getOnSuccess("", order);
                            e.printStackTrace();
                        }
                    } else {
                        showInfo(jsonObject.getString("msg"));
                        // On the session-expired message, the toast shown above stays visible
                        // during the 1000 ms delay before logout.
                        if (jsonObject.getString("msg").equals("登陆过期")) {

                            Handler handler = new Handler();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Logout order: clear the push alias and the stored user,
                                    // close every registered activity, stop push, then open
                                    // LoginActivity from this activity.
                                    preferencesUtils.put("aliasId", "");
                                    preferencesUtils.putObject("userInfo", null);
                                    ActivityGroupUtils.finishAllActivity();
                                    JPushInterface.stopPush(BaseActivity.this);
                                    startNewActivity(LoginActivity.class);
                                }
                            };
                            handler.postDelayed(runnable, 1000);

                        }
                        // getOnError receives the whole raw response rather than just msg, and it
                        // runs at once, before the delayed logout.
                        getOnError(result.getJson(), order);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Transport failures pass "" to getOnError, whereas server errors pass the raw
                // JSON.
                getOnError("", order);
                Debug.logE("发送请求", "失败：" + throwable.toString());

                // The toast text depends on whether the device currently has a network connection.
                if (!Tools.isNetworkAvailable(activity)) {
                    Tools.ShowInfo(activity, "当前网络不可用");
                } else {
                    Tools.ShowInfo(activity, "获取失败请稍后再试");

                }


            }

            @Override
            public void onFinish() {
                // Dismisses the dialog and then calls the subclass's getOnFinish hook.
                DialogUtils.disMissDialog();

                getOnFinish();
            }
        });
    }
     /**
      * Same flow as get but sent as POST; it differs only in how an error msg is shown.
      */
     public  void post(final RequestParams params, final boolean isShow, final int order) {

        if (isShow) {
            DialogUtils.showWithStatus(activity, "加载中，请稍后");
        }
        x.http().post(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(NetMessage result) {
                Debug.logE("发送请求", "请求结果order：" + order + result.getJson());
                try {
                    jsonObject = new JSONObject(result.getJson());
                    if (jsonObject.getInt("code") < 2000) {
                        try {
                            getOnSuccess(jsonObject.getString("data"), order);
                        } catch (JSONException e) {
                            getOnSuccess("", order);
                            e.printStackTrace();
                        }
                    } else {
                        // A msg that is empty, the text "null", or starts with "java.net" is
                        // replaced with a fixed failure message.
                        if (jsonObject.getString("msg").startsWith("java.net") || TextUtils.isEmpty(jsonObject.getString("msg")) || jsonObject.getString("msg").equals("null")) {
                            showInfo("操作失败！");
                        } else {
                            showInfo(jsonObject.getString("msg"));
                        }
                        // Same logout sequence as in get.
                        if (jsonObject.getString("msg").equals("登陆过期")) {
                            Handler handler = new Handler();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    preferencesUtils.put("aliasId", "");
                                    preferencesUtils.putObject("userInfo", null);
                                    ActivityGroupUtils.finishAllActivity();
                                    JPushInterface.stopPush(BaseActivity.this);
                                    startNewActivity(LoginActivity.class);
                                }
                            };
                            handler.postDelayed(runnable, 1000);
                        }
                        getOnError(result.getJson(), order);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                getOnError("", order);
                Debug.logE("发送请求", "失败：" + throwable.toString());

                if (!Tools.isNetworkAvailable(activity)) {
                    Tools.ShowInfo(activity, "当前网络不可用");
                } else {
                    Tools.ShowInfo(activity, "获取失败请稍后再试");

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
     * 请求成功
     *
     * @param json
     * @param order
     */
    public void getOnSuccess(final String json, final int order) {

    }

    /**
     * 请求失败
     *
     * @param json
     * @param order
     */
    public void getOnError(String json, int order) {

    }

    /**
     * 请求结束
     */
    public void getOnFinish() {
    }

    /**
     * True only for null or ""; text made only of spaces counts as non-empty. Checking "".equals
     * first means a null str is never dereferenced.
     */
    public boolean stringIsEmpty(String str) {

        return "".equals(str) || str == null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard as the screen is torn down.
        Tools.hideSoftInput(getActivity());

    }


}
