/*
 * Runs the profile screen through BaseActivity's request calls, each tagged with an order number
 * that getOnSuccess switches on. Order 1 loads the profile into the fields, and order 3 saves the
 * edited text fields. The head image goes from the picker to onActivityResult and then to Luban
 * compression. compressImage then uploads it as order 2, and the key that comes back is saved as
 * order 4. So the head image path needs all four steps in that order, and it runs apart from the
 * text save.
 */
package com.zenreren.homeriders.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.entity.PersonalInfo;
import com.zenreren.homeriders.model.utils.CurrencyEvent;
import com.zenreren.homeriders.model.utils.ImageUtils;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.model.utils.Tools;
import com.zenreren.homeriders.presenter.HttpCent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Edits the rider's name, gender and age, and the head image (picked, compressed, uploaded to OSS,
 * then saved by its key). Each save posts CurrencyEvent 20006 so the other screens reload the info.
 */
public class PersonalInfoActivity extends BaseActivity {

    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;
    @BindView(R.id.tv_age)
    EditText tvAge;
    /**
     * Set by the order 1 response and null until then.
     */
    private PersonalInfo personalInfo;

    @Override
    protected int getLayout() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initView() {
        setTitle("个人信息");
    }

    /**
     * Loads the current profile as order 1 once the view is ready.
     */
    @Override
    public void initData() {
        get(HttpCent.getInfo(this), true, 1);
    }

    @OnClick({R.id.ll_head, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_head:
                // Request code 10001 is the one onActivityResult checks; at most one photo can be
                // picked.
                Tools.startPhotoPicker(getActivity(), 1, 10001);
                break;
            case R.id.save:
                String name = tvName.getText().toString();
                // Each check stops at the first missing value with a toast, so the request goes
                // out only when name, gender and age are all set.
                if (stringIsEmpty(name)) {
                    showInfo("请输入姓名");
                    break;
                }
                if (!rbMan.isChecked() && !rbWoman.isChecked()) {
                    showInfo("请选择性别");
                    break;
                }
                String age = tvAge.getText().toString();
                if (stringIsEmpty(age)) {
                    showInfo("请输入年龄");
                    break;
                }
                // Gender is sent as "男" when the man button is checked and "女" otherwise; the
                // check above ensures one of them is checked.
                post(HttpCent.editPersonal(this, name, rbMan.isChecked() ? "男" : "女", age), true, 3);
                break;
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                personalInfo = MyGsonUtils.getBeanByJson(data, PersonalInfo.class);
                tvName.setText(personalInfo.getName());
                // Each button is set from the gender text, so any other value leaves both buttons
                // unchecked.
                rbMan.setChecked("男".equals(personalInfo.getGender()));
                rbWoman.setChecked("女".equals(personalInfo.getGender()));
                tvAge.setText(personalInfo.getAge());
                break;
            case 2:  // OSS key of the new head image
                // Saves the uploaded image key as its own request (order 4), apart from the text
                // fields.
                post(HttpCent.editPersonal(this, data), true, 4);
                break;
            case 3:
                showInfo("修改成功");
                EventBus.getDefault().post(new CurrencyEvent<>("", 20006));
                // Only the text save closes the screen; after a head image save (order 4) the
                // screen stays open.
                finish();
                break;
            case 4:
                showInfo("头像修改成功");
                EventBus.getDefault().post(new CurrencyEvent<>("", 20006));
                break;
        }
        // The base handler runs after the switch for every order.
        super.getOnSuccess(data, order);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hides the keyboard whatever the result.
        Tools.hideSoftInput(getActivity());
        // A cancelled pick or any other request code is ignored.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            List<String> photos = new ArrayList<>();
            // Copies the picked paths; with a limit of one, only the first path matters.
            photos.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
            if (photos.size() > 0) {
                compressImage(photos.get(0));
            }
        }
    }

    /**
     * Compresses the picked photo, shows it and uploads it (order 2).
     */
    public void compressImage(String path) {
        // ignoreBy(100) makes Luban skip compressing images under 100 KB.
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Shows the local file at once, before the upload finishes.
                        ImageUtils.displayCompleteUrl(file.getAbsolutePath(), head);
                        loadImage(PersonalInfoActivity.this, file.getAbsolutePath(), 2);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Nothing is uploaded on failure, and the user has to pick again.
                        showInfo("图片压缩失败，请重新选择图片");
                    }
                }).launch();
    }
}
