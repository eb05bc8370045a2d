/*
 * Shows completed-order counts and a paged list of one day's earnings lines that supports
 * pull-to-refresh. The page number and the chosen date are shared state. A refresh resets the page
 * to 1, and load-more increments it; both then request with the current date. The date dialog
 * changes the date and then triggers a refresh. When any request ends, getOnFinish stops both the
 * refresh and load-more animations.
 */
package com.zenreren.homeriders.view.activity;

import android.app.DatePickerDialog;
import android.view.View;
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
import com.zenreren.homeriders.model.entity.TJEntity;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.presenter.HttpCent;
import com.zenreren.homeriders.view.adapter.MyMoneyAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work statistics: completed orders today, this month, last month and in all (order 2), and the
 * paged distribution details of one day (order 1), the day picked with a date dialog.
 */
public class TJActivity extends BaseActivity {

    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_last_month)
    TextView tvLastMonth;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.zwxx)
    TextView zwxx;
    /**
     * Backing list shared with the adapter; it is cleared for page 1 and appended to for later
     * pages.
     */
    private List<TJEntity> list = new ArrayList<>();
    private MyMoneyAdapter adapter;
    /**
     * Page number starting at 1, with 15 rows per request.
     */
    private int page = 1;
    /**
     * Holds the chosen day and also presets the date dialog.
     */
    private Calendar calendar = Calendar.getInstance();
    private String date;

    @Override
    protected int getLayout() {
        return R.layout.activity_t_j;
    }

    @Override
    public void initView() {
        setTitle("工作统计");
        // Starts on the current day in yyyy-MM-dd form.
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
        tvDate.setText(date);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow_down);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        refresh.setBottomView(new LoadingView(getActivity()));
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-down goes back to page 1, so the response replaces the list.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Requests the next page, whose rows are appended.
                page++;
                getData();
            }
        });
        adapter = new MyMoneyAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        get(HttpCent.count(this), false, 2);
        // startRefresh fires onRefresh, which loads page 1 for the current date.
        refresh.startRefresh();
    }

    private void getData() {
        get(HttpCent.distributionDetail(this, page, 15, date), true, 1);
    }

    @OnClick(R.id.tv_date)
    public void onViewClicked(View view) {
        new DatePickerDialog(this, (picker, year, month, day) -> {
            // The picker's month is 0-based, which matches what Calendar.set expects.
            calendar.set(year, month, day);
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
            tvDate.setText(date);
            // Reloads from page 1 for the newly chosen day.
            refresh.startRefresh();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                try {
                    // Only page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        list.clear();
                    }
                    // Rows come from the "records" array inside the response object.
                    list.addAll(MyGsonUtils.getBeanListData(new JSONObject(data).getString("records"), new TypeToken<List<TJEntity>>() {
                    }));
                    // The empty-state text shows only when no rows have been loaded at all.
                    zwxx.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // Malformed JSON is logged and the list stays as it was.
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject js = new JSONObject(data);
                    // Each count is read as a string. A missing key throws JSONException, and the
                    // counts after it are left unchanged.
                    tvToday.setText(js.getString("todayNum"));
                    tvMonth.setText(js.getString("nowMonthNum"));
                    tvLastMonth.setText(js.getString("lastMonthNum"));
                    tvTotal.setText(js.getString("totalNum"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnFinish() {
        // Both stop calls run whichever action started the request, so either animation ends.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }
}
