/*
 * Hosts three order-list child fragments under a tab strip, showing one and hiding the rest in
 * money_frame, with order counts in the three tab labels. Tab clicks and the OrderTakeRefresh and
 * OrderEvaluteRefresh events all switch tabs through switchContent, which tracks the visible child
 * in fragmentShow. Counts come from two sources: the tag 4 to 6 requests sent by getData on
 * CurrencyEvent 20005, and CurrencyEvent codes 20011 to 20013 posted by children. On load it
 * fetches personal info with tag 1. The refresh button posts OnRefresh, and a visible DSDFragment
 * reloads when it receives it.
 */
package com.zenreren.homeriders.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zenreren.homeriders.MyApplication;
import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.entity.DSDOrder;
import com.zenreren.homeriders.model.entity.PersonalInfo;
import com.zenreren.homeriders.model.entity.UserInfo;
import com.zenreren.homeriders.model.event.OnRefresh;
import com.zenreren.homeriders.model.event.OrderEvaluteRefresh;
import com.zenreren.homeriders.model.event.OrderTakeRefresh;
import com.zenreren.homeriders.model.utils.CurrencyEvent;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.presenter.HttpCent;
import com.zenreren.homeriders.view.activity.MainActivity;
import com.zenreren.homeriders.view.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFragment extends BaseFragment {

    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_TITLE = "title";
    public static final String MESSAGE_RECEIVED_ACTION = "com.xintuohua.cloud.MESSAGE_RECEIVED_ACTION";
    public static CommonDialog commonDialog;
    public static boolean isForeground = false;

    @BindView(R.id.img_refresh)
    ImageView img_refresh;

    @BindView(R.id.money_tab_host)
    LinearLayout tabHost;

    FragmentManager manager;
    private PersonalInfo personalInfo;
    private String headIma;
    private UserInfo userInfo;
    @BindView(R.id.money1)
    TextView money1;
    @BindView(R.id.money2)
    TextView money2;
    @BindView(R.id.money4)
    TextView money4;

    Fragment fragmentShow = null;
    public ArrayList<Fragment> fragmentList;

    /**
     * Created together with this fragment, so tab switches reuse the same child instances and keep
     * their lists.
     */
    private DQDFragment dqdFragment = new DQDFragment();
    private DQHFragment dqhFragment = new DQHFragment();
    private DSDFragment dsdFragment = new DSDFragment();

    @Override
    protected int getLayout() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.main_color)
                .init();

        // Child i gets index i, which TabHostClickListener uses with fragmentList.get(i), so the
        // strip's child order must match the list order below.
        for (int i = 0; i < tabHost.getChildCount(); i++) {
            View childView = tabHost.getChildAt(i);
            childView.setOnClickListener(new TabHostClickListener(i));
        }

        //创建显示内容Fragment的一个集合，为了方便管理Fragment
        fragmentList = new ArrayList<>();
        fragmentList.add(dqdFragment);
        fragmentList.add(dqhFragment);
        fragmentList.add(dsdFragment);

        //初始化Fragment的内容
        manager = getChildFragmentManager();
        // Only the first child is added now; switchContent adds each other child on its first
        // visit.
        manager.beginTransaction().add(R.id.money_frame, fragmentList.get(0)).commit();
        fragmentShow = fragmentList.get(0);

        //设置默认是显示第一个
        tabHost.getChildAt(0).setSelected(true);
        // Parsed from the JSON saved under the preference key "userInfo".
        userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
    }


    @Override
    protected void initData() {
        getInfo();
    }

    @Override
    protected void onMyOnclick(View view) {
    }

    /**
     * Tag 1; getOnSuccess parses the response into personalInfo.
     */
    public void getInfo(){
        get(HttpCent.getInfo(getActivity()), false, 1);

    }


    private void getData() {
        // A zero in either coordinate counts as no location. For example, Latitude 0 with any
        // Longitude shows the dialog and sends no requests.
        if (MyApplication.Latitude!=0 && MyApplication.Longitude!=0) {
            // Tag 7 uploads the location. Tags 4 to 6 fetch only page 1 of size 15, so counts top
            // out at 15: 20 waiting orders show as 15.
            post(HttpCent.location(getActivity(), MyApplication.Longitude, MyApplication.Latitude), false, 7);


            get(HttpCent.grabASingle(getActivity(), 1, 15, MyApplication.Longitude, MyApplication.Latitude),false, 4);

            get(HttpCent.readyToTake(getActivity(), 1, 15),false, 5);

            get(HttpCent.pendingService(getActivity(), 1, 15),false, 6);


        }else {
            // MainActivity.commonDialog is static and must be set before this branch runs.
            MainActivity.commonDialog.show();
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                personalInfo = MyGsonUtils.getBeanByJson(data, PersonalInfo.class);

                break;
            case 2:
                // The tag 2 response text becomes the head image, which is sent on with tag 3.
                // This switch has no case for tag 3.
                headIma = data;
                post(HttpCent.editPersonal(getActivity(),headIma), true, 3);

                break;
            case 4:
               List<DSDOrder> grabASingle =   MyGsonUtils.getBeanListData(data, new TypeToken<List<DSDOrder>>() {
                });
                // The label count is the size of the parsed list, so an empty response shows (0).
                money1.setText("待接单("+grabASingle.size()+")");
                break;
            case 5:
                List<DSDOrder> readyToTake =   MyGsonUtils.getBeanListData(data, new TypeToken<List<DSDOrder>>() {
                });
                money2.setText("待提货("+readyToTake.size()+")");
                break;
            case 6:
                List<DSDOrder> pendingService =   MyGsonUtils.getBeanListData(data, new TypeToken<List<DSDOrder>>() {
                });
                money4.setText("待到达("+pendingService.size()+")");

                break;



        }
        // Runs after the switch for every tag, including the ones the switch does not handle.
        super.getOnSuccess(data, order);
    }


    @OnClick({R.id.img_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.img_refresh:
                EventBus.getDefault().post(new OnRefresh());

                break;


        }
    }

    /**
     * Fragment切换方法
     *
     * @param from 从哪个fragment
     * @param to   切换到的fragment
     */
    public void switchContent(Fragment from, Fragment to) {
        // Choosing the tab already shown does nothing. fragmentShow changes before the commit, so
        // the next switch hides this target.
        if (fragmentShow != to) {
            fragmentShow = to;
            FragmentTransaction transaction = manager.beginTransaction();
            //判断有没有被添加
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.money_frame, to).commit();

            } else {

                transaction.hide(from).show(to).commit();

            }
        }
    }

    @Subscribe
    public void Event(CurrencyEvent<String> value) {
        // 20013 comes from DSDFragment with its list size. Codes 20011 to 20013 overwrite the
        // counts set by tags 4 to 6.
        switch (value.getWhat()) {
            case 20005:
                getData();
                break;
            case 20006:
                getInfo();
                break;
            case 20011:
                money1.setText("待抢单("+ value.getData()+")");
                break;
            case 20012:
                money2.setText("待取货("+ value.getData()+")");
                break;
            case 20013:
                money4.setText("待送达("+ value.getData()+")");
                break;


        }
    }

    @Override
    public void onDestroy() {
        // Unregisters here, in onDestroy, while registration happens in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    //点击三个标题切换到对应的界面
    class TabHostClickListener implements View.OnClickListener {
        /**
         * Position of this listener's child in tabHost and of its fragment in fragmentList.
         */
        int index;

        TabHostClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            //每个标题对应它的状态改变
            tabHost.getChildAt(0).setSelected(index == 0);
            tabHost.getChildAt(1).setSelected(index == 1);
            tabHost.getChildAt(2).setSelected(index == 2);

            switchContent(fragmentShow, fragmentList.get(index));

        }
    }
    //运行于主线程
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEvent(OrderTakeRefresh refresh){
        // Hides the child showing, shows tab 1 and reloads it, then marks only tab 1 selected.
        switchContent(fragmentShow, fragmentList.get(1));
        // Commits the show before OnRefresh goes out. Without it the target could still be hidden
        // and skip the reload.
        manager.executePendingTransactions();
        EventBus.getDefault().post(new OnRefresh());
        for (int i = 0; i <tabHost.getChildCount(); i++ ){
            if (i==1){
                tabHost.getChildAt(i).setSelected(true);
            }else {
                tabHost.getChildAt(i).setSelected(false);
            }
        }
    }
    //运行于主线程
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEvent(OrderEvaluteRefresh refresh){
        // Hides the child showing, shows tab 2 and reloads it, then marks only tab 2 selected.
        switchContent(fragmentShow, fragmentList.get(2));
        // Runs the show now, so dsdFragment's isHidden() is false when its MAIN-mode OnRefresh
        // handler runs.
        manager.executePendingTransactions();
        EventBus.getDefault().post(new OnRefresh());

        // Covers every child of the strip, unlike TabHostClickListener, which sets only the first
        // three.
        for (int i = 0; i <tabHost.getChildCount(); i++ ){
            if (i==2){
                tabHost.getChildAt(i).setSelected(true);
            }else {
                tabHost.getChildAt(i).setSelected(false);
            }
        }
    }

}
