/*
 * Shows a paged list of orders available to take, fetched 15 at a time around the rider's stored
 * location. Pull-to-refresh resets to page one, and load-more asks for the next page. Replies
 * arrive through the base class hooks: order 1 is the list fetch, order 2 is the accept request
 * started from the adapter's button after a confirm dialog. Four event-bus codes and OnRefresh
 * events trigger a reload, and each load posts the list size on the bus.
 */
package com.zenreren.homeriders.view.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.zenreren.homeriders.MyApplication;
import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.entity.DSDOrder;
import com.zenreren.homeriders.model.event.OnRefresh;
import com.zenreren.homeriders.model.event.OrderTakeRefresh;
import com.zenreren.homeriders.model.utils.CurrencyEvent;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.presenter.HttpCent;
import com.zenreren.homeriders.view.activity.MainActivity;
import com.zenreren.homeriders.view.activity.OrderInfoActivity;
import com.zenreren.homeriders.view.adapter.DQDOrderAdapter;
import com.zenreren.homeriders.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DQDFragment extends BaseFragment implements DQDOrderAdapter.AdapterClickListener {

    @BindView(R.id.zwxx)
    ImageView zwxx;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    /**
     * Shared with the adapter by reference, so changes show after notifyDataSetChanged; a refresh
     * clears it and load-more appends.
     */
    private List<DSDOrder> list = new ArrayList<>();
    private DQDOrderAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_d_q_d;
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        adapter = new DQDOrderAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        adapter.setAdapterClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Opens the detail screen with the "立即抢单" type label and the tapped order.
                startActivity(new Intent(getActivity(), OrderInfoActivity.class).putExtra("type", "立即抢单").putExtra("order", list.get(position)));
            }
        });

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-down resets to the first page, so getOnSuccess clears the list before
                // adding.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more advances the page before fetching; getData or getOnError takes it back
                // when nothing loads.
                page += 1;
                getData();
            }
        });


    }




    /**
     * 1-based page number shared by refresh, load-more, the location check and the error handler.
     */
    private int page = 1;

    public void getData() {
        // Either coordinate being exactly 0 counts as no location. No request is made, so the
        // spinners are stopped here, because getOnFinish would never run, and a load-more's page
        // is taken back.
        if (MyApplication.Latitude == 0 || MyApplication.Longitude == 0) {
            MainActivity.commonDialog.show();
            if (page > 1) {
                page--;
            }
            refresh.finishRefreshing();
            refresh.finishLoadmore();
        } else {
            get(HttpCent.grabASingle(getActivity(), page, 15, MyApplication.Longitude, MyApplication.Latitude), false, 1);

        }

    }

    /**
     * Nothing is fetched here; the list first fills from a pull-to-refresh, one of the bus codes
     * below, or an OnRefresh event.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onMyOnclick(View view) {

    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                if (page == 1) {
                    list.clear();
                }
                // On page 1 the old rows were just cleared, so a refresh replaces them; page 2
                // then adds up to 15 rows after the first 15.
                List<DSDOrder> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<DSDOrder>>() {
                });
                list.addAll(dataList);
                if (list.size() > 0) {
                    zwxx.setVisibility(View.GONE);
                } else {
                    zwxx.setVisibility(View.VISIBLE);
                }
                // Posts the size of the whole list shown, so 15 shown and 3 more loaded send "18".
                EventBus.getDefault().post(new CurrencyEvent<String>(String.valueOf(list.size()), 20011));
                adapter.notifyDataSetChanged();
                break;
            // A successful accept restarts the refresh, which reloads page one through onRefresh,
            // and posts OrderTakeRefresh on the bus.
            case 2:
                refresh.startRefresh();
                EventBus.getDefault().post(new OrderTakeRefresh());
                break;
        }
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnError(String data, int order) {
        // A page that failed to load is asked for again by the next load-more.
        if (order == 1 && page > 1) {
            page--;
        }
        super.getOnError(data, order);
    }

    @Override
    public void getOnFinish() {
        // Both spinners are stopped, whichever one was running.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }


    @Subscribe
    public void Event(CurrencyEvent<String> event) {
        // Any of the four codes restarts a refresh 100 ms later through a Handler, which in turn
        // reloads page one.
        switch (event.getWhat()) {
            case 20006:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.startRefresh();
                    }
                }, 100);
                break;
            case 20008:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.startRefresh();
                    }
                }, 100);
                break;
            case 20005:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.startRefresh();
                    }
                }, 100);
                break;
            case 20014:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.startRefresh();
                    }
                }, 100);
                break;
        }
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void deliver(final int pos) {
        // Only the right button sends the request. It shows the loading dialog and uses order 2,
        // so the reply lands in case 2 of getOnSuccess; pos indexes the current list.
        ConfirmDialog.showDialog(getActivity(), "温馨提示", "请确认是否接单？", "取消", "确定", null, new ConfirmDialog.OnRightListener() {
            @Override
            public void onClick(ConfirmDialog dialog) {
                    post(HttpCent.takingByDistribution(getActivity(), list.get(pos).getId()), true, 2);

            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnRefresh refresh) {
        // Handled on the main thread; a hidden fragment skips the reload, otherwise it resets to
        // page one and fetches.
        if (!isHidden()) {
            page = 1;
            getData();
        }
    }
}
