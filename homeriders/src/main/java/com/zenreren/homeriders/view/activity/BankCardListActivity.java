/*
 * Shows the user's bank cards in a list and returns the chosen one over EventBus. initData
 * requests a page of cards, and getOnSuccess replaces the list contents and refreshes the adapter.
 * Tapping a row posts that card with code 20000 and closes the screen. An event with code 20001
 * triggers a delayed reload.
 */
package com.zenreren.homeriders.view.activity;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.entity.BankCard;
import com.zenreren.homeriders.model.utils.CurrencyEvent;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.presenter.HttpCent;
import com.zenreren.homeriders.view.adapter.BankCardListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BankCardListActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    /**
     * page is never changed in the shown code, so each request asks for the first page of 15
     * records.
     */
    private int size = 15, page = 1;
    private List<BankCard.RecordsBean> bankCardList = new ArrayList<>();
    private BankCardListAdapter adapter;


    @Override
    protected int getLayout() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    public void initView() {
        setTitle("选择银行卡");
        showTitleRightBt("添加", this);
        // Registration here is paired with unregister in onDestroy; without that, the bus would
        // keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
        adapter = new BankCardListAdapter(this, bankCardList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                EventBus.getDefault().post(new CurrencyEvent<>(bankCardList.get(position), 20000));
                finish();
            }
        });

    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * Order 1 tags the request; getOnSuccess does not branch on order.
     */
    private void getData() {
        get(HttpCent.getBank(this, page, size), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        // Clearing first makes a reload from the 20001 event replace the list rather than append
        // duplicates.
        bankCardList.clear();
        BankCard bankCard = MyGsonUtils.getBeanByJson(data, BankCard.class);
        bankCardList.addAll(bankCard.getRecords());
        adapter.notifyDataSetChanged();
        super.getOnSuccess(data, order);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:

                startNewActivity(AddBankCardActivity.class);


                break;
        }
        super.onClick(view);
    }

    /**
     * Only code 20001 is acted on. It reloads after a 100 ms delay on a Handler tied to the
     * current thread, and any other code is ignored.
     */
    @Subscribe
    public void Event(CurrencyEvent<String> event) {
        switch (event.getWhat()) {
            case 20001:
                new Handler().postDelayed(new Runnable() { //执行延迟
                    @Override
                    public void run() {
                        getData();
                    }
                }, 100);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
