/*
 * Shows the account balance with a paged, pull-to-refresh list of records. Each refresh or
 * load-more sets page and calls getData, which makes two requests: records (order 1) and profile
 * (order 2). getOnSuccess replaces or appends list entries depending on page and takes the balance
 * from the profile. getOnError rolls back a failed page, and getOnFinish stops both spinners.
 * EventBus events restart the refresh.
 */
package com.zenreren.homeriders.view.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.entity.PersonalInfo;
import com.zenreren.homeriders.model.entity.TJEntity;
import com.zenreren.homeriders.model.utils.CurrencyEvent;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.presenter.HttpCent;
import com.zenreren.homeriders.view.adapter.MyMoneyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMoneyActivity extends BaseActivity {

    @BindView(R.id.dNumber)
    TextView dNumber;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.zwxx)
    ImageView zwxx;

    private PersonalInfo personalInfo;
    private JSONObject jsonObject;
    private List<TJEntity> list = new ArrayList<>();
    private MyMoneyAdapter adapter;
    /**
     * 1-based. onRefresh resets it to 1 and onLoadMore increments it before requesting.
     */
    private int page = 1;
    /**
     * Stays 0 until the profile arrives, which keeps the withdraw button from opening
     * TiXianActivity.
     */
    private double tMoney = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_money;
    }

    @Override
    public void initView() {
        setTitle("余额");
        EventBus.getDefault().register(this);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Setting page back to 1 makes getOnSuccess clear the old records before adding
                // the first page.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                page++;
                getData();
            }
        });
        adapter = new MyMoneyAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // startRefresh fires onRefresh, so the first load takes the same path as a pull-down.
        refresh.startRefresh();
    }

    /**
     * Both requests go out on every refresh and load-more, so the balance is refreshed along with
     * each page of 15 records.
     */
    private void getData() {
        get(HttpCent.distributionDetail(this, page, 15), true, 1);
        get(HttpCent.getInfo(this), true, 2);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                try {
                    // On page 1 the list is rebuilt. On page 3 the new records are added after the
                    // earlier ones.
                    if (page == 1) {
                        list.clear();
                    }
                    jsonObject = new JSONObject(data);
                    List<TJEntity> dataList = MyGsonUtils.getBeanListData(jsonObject.getString("records"), new TypeToken<List<TJEntity>>() {
                    });
                    list.addAll(dataList);
                    // The empty-state image depends on the whole accumulated list, not just the
                    // latest page.
                    if (list.size()>0){
                        zwxx.setVisibility(View.GONE);
                    }else {
                        zwxx.setVisibility(View.VISIBLE);
                    }

                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A parse failure leaves the existing entries in place but still refreshes the
                    // adapter.
                    adapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
                break;
            case 2:
                personalInfo = MyGsonUtils.getBeanByJson(data,PersonalInfo.class);
                tMoney = personalInfo.getAccount();
                // String concatenation shows the raw double, for example 12.5 displays as "12.5".
                dNumber.setText(tMoney + "");
                break;
        }
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnError(String json, int order) {
        // A page that failed to load is asked for again by the next load-more.
        if (order == 1 && page > 1) {
            page--;
        }
        super.getOnError(json, order);
    }

    @Override
    public void getOnFinish() {
        refresh.finishRefreshing();
        // Both spinners are stopped because one finish callback serves refresh and load-more
        // alike.
        refresh.finishLoadmore();
        super.getOnFinish();
    }

    @OnClick(R.id.take_beans)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.take_beans:
                // Any non-zero balance, including a negative one, opens the withdraw screen with
                // the amount passed as a string.
                if (tMoney != 0) {
                    startNewActivity(TiXianActivity.class, String.valueOf(tMoney));
                }else {
                    showInfo("无可提现金额");
                }
                break;
        }
    }

    @Subscribe()
    public void Event(CurrencyEvent<Double> event) {
        switch (event.getWhat()){
            case 20001:
                // Event 20001 waits 100 ms before refreshing, while 20002 refreshes at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.startRefresh();
                    }
                }, 100);

                break;
            case 20002:
                refresh.startRefresh();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
