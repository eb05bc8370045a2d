/*
 * Second registration step. It receives phone, code and password from the previous screen, then
 * collects a name, an 18-character ID number and two photos. Each picked photo is compressed, and
 * the compressed path comes back to the UI through a Handler message whose what (2 or 3) selects
 * the slot. On submit the two images upload one after the other (orders 1 and 2), each result is
 * kept, and a register request follows as order 3. Its success opens the completion screen and
 * closes this one.
 */
package com.zenreren.homeriders.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.utils.DialogUtils;
import com.zenreren.homeriders.model.utils.ImageUtils;
import com.zenreren.homeriders.model.utils.Tools;
import com.zenreren.homeriders.presenter.HttpCent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadDataActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_card)
    EditText tvCard;
    @BindView(R.id.certificates1)
    ImageView certificates1;
    @BindView(R.id.certificates2)
    ImageView certificates2;
    /**
     * Local paths of the two photos. Each first holds the picked file, then the compressed one
     * once the handler receives it. Submit checks them for emptiness.
     */
    private String imagePath1 = "";
    private String imagePath2 = "";
    private String phone;
    private String code;
    private String password;
    private String name;
    private String card;
    private Handler handler;
    /**
     * Values returned by the two uploads. The register request sends them.
     */
    private String upPath1 = "";
    private String upPath2 = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_upload_data;
    }

    @Override
    public void initView() {
        setTitle("注册");
        Intent intent = getIntent();
        // The previous screen passes phone under "data", code under "status" and password under
        // "type".
        this.phone = intent.getStringExtra("data");
        this.code = intent.getStringExtra("status");
        this.password = intent.getStringExtra("type");
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void initData() {
        //handle异步,
        handler = new Handler() {
            //覆写这个方法，接收消息
            @Override
            public void handleMessage(Message msg) {
                // Closes the "图片压缩中" dialog that compressImage opened, before the slot is updated.
                DialogUtils.disMissDialog();
                switch (msg.what) {
                    case 2:
                        imagePath1 = (String) msg.obj;
                        ImageUtils.displayCompleteUrl(imagePath1, certificates1);
                        break;
                    case 3:
                        imagePath2 = (String) msg.obj;
                        ImageUtils.displayCompleteUrl(imagePath2, certificates2);
                        break;

                }
            }
        };
    }

    @OnClick({R.id.certificates1, R.id.certificates2, R.id.upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.certificates1:
                // Request codes 10002 and 10003 route the result in onActivityResult to the first
                // or second slot.
                Tools.startPhotoPicker(getActivity(), 1, 10002);
                break;
            case R.id.certificates2:
                Tools.startPhotoPicker(getActivity(), 1, 10003);
                break;
            case R.id.upload:
                name = tvName.getText().toString();
                card = tvCard.getText().toString();
                if (stringIsEmpty(name)) {
                    showInfo("请输入姓名");
                    break;
                }
                if (stringIsEmpty(card)) {
                    showInfo("请输入身份证号码");
                    break;
                }
                // Only the length is checked: any 18-character entry passes.
                if (card.length() != 18) {
                    showInfo("身份证号码不合法");
                    break;
                }
                if (stringIsEmpty(imagePath1)) {
                    showInfo("请添加健康证");
                    break;
                }
                if (stringIsEmpty(imagePath2)) {
                    showInfo("请添加身份证正面照");
                    break;
                }
                // Starts the upload chain with the first photo as order 1. The second upload
                // starts only from that order's success.
                loadImage(this, imagePath1, 1);
                break;
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                // Keeps the first upload's result, then uploads the second photo as order 2. The
                // two never run at the same time.
                upPath1 = data;
                loadImage(this, imagePath2, 2);
                break;
            case 2:
                upPath2 = data;
                get(HttpCent.register(phone, code, password, name, card, upPath1, upPath2), true, 3);
                break;
            case 3:
                // Closes this screen after opening the completion screen, so that back does not
                // return to the filled form.
                startNewActivity(UploadDoneActivity.class);
                finish();
                break;
        }
        super.getOnSuccess(data, order);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tools.hideSoftInput(getActivity());
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10002:
                    List<String> photos1 = new ArrayList<>();
                    // Expects the picker to return its paths under "SELECTED_PHOTOS"; only the
                    // first path is used.
                    photos1.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (photos1.size() > 0) {
                        // The uncompressed path is stored right away. If compression fails, this
                        // path stays and is the one uploaded.
                        imagePath1 = photos1.get(0);
                        compressImage(imagePath1,2);
                    }
                    break;
                case 10003:
                    List<String> photos2 = new ArrayList<>();
                    photos2.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (photos2.size() > 0) {
                        imagePath2 = photos2.get(0);
                        compressImage(imagePath2,3);
                    }
                    break;
            }
        }
    }

    public void compressImage(final String path,final int what) {
        // The dialog opened here is closed either in handleMessage after success or in onError.
        DialogUtils.showWithStatus(this, "图片压缩中");
        new Thread(new Runnable() {
            public String newPath;

            @Override
            public void run() {
                Luban.with(UploadDataActivity.this)
                        .load(path)                                   // 传入要压缩的图片
                        .ignoreBy(100)                                  // 忽略不压缩图片的大小
                        .setCompressListener(new OnCompressListener() { //设置回调

                            @Override
                            public void onStart() {
                                // TODO 压缩开始前调用，可以在方法内启动 loading UI
                            }

                            @Override
                            public void onSuccess(File file) {
                                // TODO 压缩成功后调用，返回压缩后的图片文件
                                newPath = file.getAbsolutePath();
                                Message msg = new Message();
                                // Passes through the slot code (2 or 3) chosen by
                                // onActivityResult, so the handler fills the right image.
                                msg.what = what;
                                msg.obj = newPath;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure no message is sent, so the slot keeps the
                                // uncompressed path set in onActivityResult.
                                DialogUtils.disMissDialog();
                                showInfo("图片压缩失败，请重新选择图片");
                                // TODO 当压缩过程出现问题时调用
                            }
                        }).launch();    //启动压缩
            }


        }).run();
    }

}
