/*
 * Shows a paged list of orders fetched with HttpCent.pendingService, 15 per page, inside a
 * pull-to-refresh layout. Pull-down resets the page to 1 and pull-up advances it; both go through
 * getData with tag 1. Tag 1 responses replace the list on page 1 or append to it otherwise, toggle
 * the empty image and broadcast the list size. A row's deliver callback confirms, then posts with
 * tag 3, whose success starts a new refresh. CurrencyEvent 20010 and OnRefresh also reload.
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
import com.zenreren.homeriders.model.utils.CurrencyEvent;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.presenter.HttpCent;
import com.zenreren.homeriders.view.activity.OrderInfoActivity;
import com.zenreren.homeriders.view.adapter.DSDOrderAdapter;
import com.zenreren.homeriders.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DSDFragment extends BaseFragment implements DSDOrderAdapter.AdapterClickListener {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    /**
     * The adapter gets this same list instance, so each change here shows after
     * notifyDataSetChanged.
     */
    private List<DSDOrder> list = new ArrayList<>();
    private DSDOrderAdapter adapter;
    /**
     * One-based page for the next tag 1 request. Load-more raises it before the request and
     * getOnError lowers it again.
     */
    private int page = 1;
    @BindView(R.id.zwxx)
    ImageView zwxx;

    @Override
    protected int getLayout() {
        return R.layout.fragment_d_q_d;
    }

    @Override
    protected void initView(View view) {
        // Paired with the unregister in onDestroyView, so each view lifetime registers once.
        EventBus.getDefault().register(this);
        adapter = new DSDOrderAdapter(getActivity(),list);
        listView.setAdapter(adapter);
        adapter.setAdapterClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Sends the order at the tapped position under key "order", with "type" set to
                // 确认送达.
                startActivity(new Intent(getActivity(), OrderInfoActivity.class)
                        .putExtra("type","确认送达")
                .putExtra("order", list.get(position)));
            }
        });

        SinaRefreshView sinaRefreshView = new SinaRefreshView(getActivity());
        sinaRefreshView.setArrowResource(R.mipmap.arrow_down);
        sinaRefreshView.setTextColor(0xFF745D5C);
        refresh.setHeaderView(sinaRefreshView);

        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Set before the request so the response clears the list instead of appending.
                page=1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // After pages 1 and 2 have loaded, this asks for page 3.
                page++;
                getData();
            }
        });

    }

    public void getData(){
        get(HttpCent.pendingService(getActivity(),page,15),true,1);
    }

    @Override
    protected void initData() {
        // The first load goes through the refresh header, whose onRefresh sets page 1 and calls
        // getData.
        refresh.startRefresh();
    }

    @Override
    protected void onMyOnclick(View view) {
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {

            case 1:
                // Only page 1 clears, so a refresh replaces every row while later pages extend
                // them.
                if (page==1) {
                    list.clear();
                }
              List<DSDOrder> newAddData =   MyGsonUtils.getBeanListData(data, new TypeToken<List<DSDOrder>>() {
                });
                list.addAll(newAddData);
                // Looks at the whole list, not the latest page: an empty page 3 after 30 rows
                // keeps the image hidden.
                if (list.size()>0){
                    zwxx.setVisibility(View.GONE);
                }
                else {
                    zwxx.setVisibility(View.VISIBLE);

                }
                // Posts the whole list's size as code 20013: after page 2 returns 3 orders, 18.
                EventBus.getDefault().post(new CurrencyEvent<>(String.valueOf(list.size()), 20013));

                adapter.notifyDataSetChanged();
                break;

            case 3:
                // Tag 3 is the deliver request; reloading from page 1 brings the list in line with
                // the server.
                refresh.startRefresh();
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
        // Both indicators are stopped because this callback does not say which gesture started the
        // request.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }

    @Subscribe
    public void Event(CurrencyEvent<String> value) {
        switch (value.getWhat()) {
            case 20010:
                // new Handler() binds to the Looper of the thread posting the event, so 20010 must
                // come from a thread that has one. The refresh starts 100 ms later.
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
    public void deliver(int pos) {
        final DSDOrder order = list.get(pos);
        ConfirmDialog.showDialog(getActivity(), "温馨提示", "请确认是否送达？", "取消", "确定", null, new ConfirmDialog.OnRightListener() {
            @Override
            public void onClick(ConfirmDialog dialog) {
                // The order of the tapped row is kept from when the dialog opened, whatever the
                // list holds by the time the user confirms. The response arrives as order 3.
                post(HttpCent.service(getActivity(), order.getId()), true, 3);


            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnRefresh refresh){
        // OrderFragment hides the tabs that are not showing, so only a visible DSDFragment reloads
        // on OnRefresh.
        if (!isHidden()) {
            page = 1;
            getData();
        }
    }
}
