/*
 * Shows completed orders in pages, with pull-to-refresh and load-more. Both gestures change page
 * and call getData. getData sends two GETs: the order page under order 1 and the monthly totals
 * under order 3. getOnSuccess handles each reply by its order. A failed load-more moves page back,
 * and getOnFinish closes both refresh indicators. Adapter callbacks fill the shared CallDialog
 * with a shop or user phone, and sure dials it.
 */
package com.zenreren.homeriders.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.entity.DoneOrder;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.model.utils.Tools;
import com.zenreren.homeriders.presenter.HttpCent;
import com.zenreren.homeriders.view.adapter.DoneOrderAdapter;
import com.zenreren.homeriders.view.dialog.CallDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DoneOrderActivity extends BaseActivity implements DoneOrderAdapter.AdapterClickListener, CallDialog.DialogClickListener{

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.zwxx)
    ImageView zwxx;
    @BindView(R.id.tv_last_month)
    TextView tv_last_month;
    @BindView(R.id.tv_ben_month)
    TextView tv_ben_month;
    /**
     * The adapter shows this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<DoneOrder> list = new ArrayList<>();
    private DoneOrderAdapter adapter;
    private CallDialog callDialog;
    /**
     * Page 1 replaces the list, while later pages append to it.
     */
    private int page = 1;

    @Override
    protected int getLayout() {
        return R.layout.activity_done_order;
    }

    @Override
    public void initView() {
        setTitle("完成订单");
        adapter = new DoneOrderAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        adapter.setAdapterClickListener(this);
        // One dialog is built here and reused. callShop and callUser set its alert text and phone
        // before each show.
        callDialog = new CallDialog(this);
        callDialog.setDialogClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                //初始化参数
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // For example, page 2 becomes 3. If that request fails, getOnError sets it back to
                // 2.
                page++;
                getData();
            }
        });
    }

    @Override
    public void initData() {
        // The first page is loaded through the refresh listener's onRefresh, not by calling
        // getData directly.
        refresh.startRefresh();
    }

    /**
     * Both requests use a page size of 15, and the monthly totals are fetched again on every
     * load-more as well.
     */
    public void getData(){
        get(HttpCent.distributionComplete(getActivity(), page, 15), true, 1);
        get(HttpCent.getSBdistributionNumber(getActivity(), page, 15), true, 3);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order){
            case 1:
                // Clearing only on page 1 makes refresh replace the rows and load-more add to
                // them. For example, 15 rows plus one more page gives 30.
                if (page == 1){
                    list.clear();
                }
                List<DoneOrder> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<DoneOrder>>() {});
                list.addAll(dataList);
                // The zwxx placeholder shows only when the merged list is empty.
                if (list.size()>0){
                    zwxx.setVisibility(View.GONE);
                }else {
                    zwxx.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            case 3:
                try {
                    JSONObject js =new JSONObject(data);
                    // A missing key throws and is caught, and both labels keep their earlier text.
                    tv_last_month.setText("上月累计"+js.getString("lastMonthNum")+"单");
                    tv_ben_month.setText("本月累计"+js.getString("nowMonthNum")+"单");
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
        // One handler serves both gestures, so both indicators are closed.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }

    @Override
    public void callShop(int pos) {
        callDialog.setAlert("拨打商家电话");
        // pos indexes the same list the adapter shows.
        callDialog.setPhone(list.get(pos).getShop().getPhone());
        callDialog.show();
    }

    @Override
    public void callUser(int pos) {
        callDialog.setAlert("拨打用户电话");
        callDialog.setPhone(list.get(pos).getAddress().getPhone());
        callDialog.show();
    }

    @Override
    public void sure(String content) {
        Tools.startCall(getContext(), content);
    }

}
