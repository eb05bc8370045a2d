/*
 * Shows a paged list of orders waiting for pickup, 15 per page, with no location check. It uses
 * the same refresh, load-more and page-rollback scheme as the order-taking list. initData starts a
 * refresh, so the list loads as soon as the view is built. Order 1 is the list fetch; order 2 is
 * the pickup request sent from the adapter button after a confirm dialog, and its success reloads
 * the list and posts OrderEvaluteRefresh. Event code 20009 and OnRefresh events also trigger a
 * reload.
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
import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.entity.DSDOrder;
import com.zenreren.homeriders.model.event.OnRefresh;
import com.zenreren.homeriders.model.event.OrderEvaluteRefresh;
import com.zenreren.homeriders.model.utils.CurrencyEvent;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.presenter.HttpCent;
import com.zenreren.homeriders.view.activity.OrderInfoActivity;
import com.zenreren.homeriders.view.adapter.DQHOrderAdapter;
import com.zenreren.homeriders.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DQHFragment extends BaseFragment implements DQHOrderAdapter.AdapterClickListener {

    @BindView(R.id.zwxx)
    ImageView zwxx;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    private List<DSDOrder> list = new ArrayList<>();
    private DQHOrderAdapter adapter;

    @Override
    protected int getLayout() {
        // Reuses the other list's layout, so the same zwxx, listView and refresh ids are bound.
        return R.layout.fragment_d_q_d;
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        adapter = new DQHOrderAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        adapter.setAdapterClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Opens the detail screen with the "确认取货" type label and the tapped order.
                startActivity(new Intent(getActivity(), OrderInfoActivity.class).putExtra("type", "确认取货").putExtra("order", list.get(position)));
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
                // Load-more advances the page before fetching; getOnError takes it back if the
                // fetch fails.
                page += 1;
                getData();
            }
        });
    }



    private int page = 1;

    /**
     * The page number and a page size of 15 are the only inputs; no location is sent.
     */
    public void getData() {
            get(HttpCent.readyToTake(getActivity(), page, 15), false, 1);
    }

    @Override
    protected void initData() {
        // Starts the refresh animation, whose listener sets page to 1 and fetches, so the first
        // load happens right after the view is built.
        refresh.startRefresh();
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
                // A page-1 reply replaces the cleared rows; later pages append after them.
                List<DSDOrder> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<DSDOrder>>() {
                });
                list.addAll(dataList);
                if (list.size() > 0) {
                    zwxx.setVisibility(View.GONE);
                } else {
                    zwxx.setVisibility(View.VISIBLE);
                }
                // Posts the whole list's count under code 20012.
                EventBus.getDefault().post(new CurrencyEvent<String>(String.valueOf(list.size()), 20012));
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // A successful pickup restarts the refresh, reloading page one, and posts
                // OrderEvaluteRefresh on the bus.
                refresh.startRefresh();
                EventBus.getDefault().post(new OrderEvaluteRefresh());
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
        switch (event.getWhat()) {
            // Code 20009 restarts a refresh 100 ms later through a Handler.
            case 20009:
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
        // Only the right button sends the pickup request. It shows the loading dialog and uses
        // order 2, so the reply lands in case 2 of getOnSuccess.
        ConfirmDialog.showDialog(getActivity(), "温馨提示", "请确认是否取货？", "取消", "确定", null, new ConfirmDialog.OnRightListener() {
            @Override
            public void onClick(ConfirmDialog dialog) {
                post(HttpCent.pickUp(getActivity(), list.get(pos).getId()), true, 2);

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
