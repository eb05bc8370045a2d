/*
 * Withdrawal screen. It loads the rider's payout accounts and shows, in one row, the account that
 * matches the selected type: "支付宝" when isAlipay is true, "微信" otherwise. It checks the typed
 * amount against the balance passed in by the launching intent, then posts a withdrawal request
 * for the chosen account. Popup callbacks flip the type and reload the list, or open an account
 * chooser with the loaded list. EventBus events either hand back a chosen account (code 20000) or
 * trigger a reload (code 10003). A successful request swaps the form for the success panel and
 * broadcasts the remaining balance.
 */
package com.zenreren.homeriders.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.EventBusUtils;
import com.zenreren.homeriders.model.entity.BankCard;
import com.zenreren.homeriders.model.utils.CurrencyEvent;
import com.zenreren.homeriders.model.utils.MyGsonUtils;
import com.zenreren.homeriders.presenter.HttpCent;
import com.zenreren.homeriders.view.defindview.MoneyEditText;
import com.zenreren.homeriders.view.dialog.BindPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the popup's listener so that the popup's wx, zfb and edit actions call back into this
 * screen.
 */
public class TiXianActivity extends BaseActivity implements BindPopup.myClickListener {


    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.kt_money)
    TextView ktMoney;
    @BindView(R.id.money)
    MoneyEditText money;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.lin_cg)
    LinearLayout linCg;
    @BindView(R.id.lin_tx)
    LinearLayout linTx;
    /**
     * Withdrawable balance, parsed once in initView. It is the upper bound for the typed amount
     * and is reduced by the withdrawn amount in the success broadcast.
     */
    private Double ktPrice = 0.0d;
    @BindView(R.id.done)
    TextView done;
    /**
     * Together with page, this requests only the first page of 15 records, so a type whose account
     * lies beyond that page shows as unbound.
     */
    private int size = 15;
    private int page = 1;
    /**
     * The last parsed account list. When the server returns no records it is replaced with unbound
     * placeholders, and it is handed whole to the chooser in edit.
     */
    private BankCard bank;
    @BindView(R.id.choose_card)
    RelativeLayout choose_card;
    @BindView(R.id.add_card)
    TextView add_card;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.number)
    TextView number;
    /**
     * Raw amount text kept from the confirm click so the success branch can subtract the same
     * value.
     */
    private String price;
    /**
     * Account the withdrawal goes to. While it is null, confirm refuses to send.
     */
    private BankCard.RecordsBean bankCard;
    @BindView(R.id.time)
    TextView time;
    /**
     * Selects which type the list load looks for; it starts on "支付宝".
     */
    private boolean isAlipay = true;
    @BindView(R.id.iv_pay)
    ImageView iv_pay;
    @BindView(R.id.m_card)
    RelativeLayout mCard;
    private BindPopup bindPopup;

    @Override
    protected int getLayout() {
        return R.layout.activity_ti_xian;
    }

    @Override
    public void initView() {
        setTitle("提现");
        // Registration pairs with the unregister in onDestroy. Both @Subscribe methods below
        // receive events only while registered.
        EventBus.getDefault().register(this);
        linCg.setVisibility(View.GONE);
        linTx.setVisibility(View.VISIBLE);
        bindPopup = new BindPopup(this);
        bindPopup.setMyClickListener(this);
        // A missing or non-numeric "data" extra makes Double.valueOf throw here, before the screen
        // finishes setting up.
        ktPrice = Double.valueOf(getIntent().getStringExtra("data"));
        ktMoney.setText(String.valueOf("可提现金额 " + ktPrice + " 元"));
    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * Result arrives in getOnSuccess as order 1. Every reload, whether from the popup or from
     * event 10003, goes through here.
     */
    private void getData() {
        get(HttpCent.getBank(this, page, size), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1://获取银行卡数据列表
                // The first record whose bank name matches the current choice fills the row, becomes
                // the account to withdraw to and returns; with no match there is no account.
                bank = MyGsonUtils.getBeanByJson(data, BankCard.class);
                // Cleared first so that, after a type switch, an account of the previous type is
                // not sent when the new list has no match.
                bankCard = null;
                if (bank.getRecords().size() > 0) {
                    int zfb = 0;
                    int wx = 0;
                    for (BankCard.RecordsBean bean : bank.getRecords()) {
                        if (bean.getBankName().equals("支付宝") && isAlipay) {
                            zfb++;
                            bankCard = bean;
                            name.setText("支付宝");
                            iv_pay.setImageResource(R.mipmap.ima_ailipay);
                            number.setText(TextUtils.isEmpty(bean.getAccountNumber()) ? "未绑定" : bean.getAccountNumber());
                            return;
                        } else if (bean.getBankName().equals("微信") && !isAlipay) {
                            wx++;
                            bankCard = bean;
                            name.setText("微信");
                            iv_pay.setImageResource(R.mipmap.wxp);
                            number.setText(TextUtils.isEmpty(bean.getAccountNumber()) ? "未绑定" : bean.getAccountNumber());
                            return;
                        }
                    }
                    // Reached only when no record matched the chosen type. The row then shows
                    // that type as unbound.
                    if (zfb == 0 && wx == 0) {
                        List<BankCard.RecordsBean> list = new ArrayList<>();
                        BankCard.RecordsBean bankCard = new BankCard.RecordsBean();
                        bankCard.setBankName("支付宝");
                        iv_pay.setImageResource(R.mipmap.ima_ailipay);
                        bankCard.setAccountNumber("未绑定");
                        list.add(bankCard);
                        BankCard.RecordsBean bankCard2 = new BankCard.RecordsBean();
                        bankCard2.setBankName("微信");
                        iv_pay.setImageResource(R.mipmap.wxp);
                        bankCard2.setAccountNumber("未绑定");
                        list.add(bankCard2);
                        name.setText(isAlipay ? "支付宝" : "微信");
                        iv_pay.setImageResource(isAlipay ? R.mipmap.ima_ailipay : R.mipmap.wxp);
                        number.setText("未绑定");
                    } else if (zfb > 0 && wx == 0) {
                        BankCard.RecordsBean bankCard = new BankCard.RecordsBean();
                        bankCard.setBankName("微信");
                        iv_pay.setImageResource(R.mipmap.wxp);
                        bankCard.setAccountNumber("未绑定");
                        bank.getRecords().add(bankCard);
                    } else if (zfb == 0 && wx > 0) {
                        BankCard.RecordsBean bankCard = new BankCard.RecordsBean();
                        bankCard.setBankName("支付宝");
                        iv_pay.setImageResource(R.mipmap.ima_ailipay);
                        bankCard.setAccountNumber("未绑定");
                        bank.getRecords().add(bankCard);
                    }
                } else {
                    // An empty list is replaced with two unbound placeholders, one per type, so
                    // the chooser opened by edit still has both entries. bankCard stays null, so
                    // confirm asks for an account.
                    List<BankCard.RecordsBean> list = new ArrayList<>();
                    BankCard.RecordsBean bankCard = new BankCard.RecordsBean();
                    bankCard.setBankName("支付宝");
                    iv_pay.setImageResource(R.mipmap.ima_ailipay);
                    bankCard.setAccountNumber("未绑定");
                    list.add(bankCard);
                    BankCard.RecordsBean bankCard2 = new BankCard.RecordsBean();
                    bankCard2.setBankName("微信");
                    iv_pay.setImageResource(R.mipmap.wxp);
                    bankCard2.setAccountNumber("未绑定");
                    list.add(bankCard2);
                    bank.setRecords(list);
                    number.setText("未绑定");
                    if (isAlipay) {
                        name.setText("支付宝");
                        iv_pay.setImageResource(R.mipmap.ima_ailipay);
                    } else {
                        name.setText("微信");
                        iv_pay.setImageResource(R.mipmap.wxp);
                    }
                }
                break;
            case 3:
                linCg.setVisibility(View.VISIBLE);
                linTx.setVisibility(View.GONE);
                // Broadcasts the balance left after this withdrawal under code 20002. For example,
                // with ktPrice 100.0 and price "30", it posts 70.0.
                EventBus.getDefault().post(new CurrencyEvent(ktPrice - Double.valueOf(price), 20002));
                break;
        }
        // Base handling runs after the screen-specific branch for every order.
        super.getOnSuccess(data, order);
    }

    @OnClick({R.id.all_money, R.id.confirm, R.id.done, R.id.m_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_money:
                money.setText("");
                // Fills the field with the whole balance as Double text, e.g. 50.0 becomes "50.0".
                money.setText(String.valueOf(ktPrice));
                break;
            case R.id.confirm:
                price = money.getText().toString();
                if (stringIsEmpty(price)) {
                    showInfo("请输入提现金额");
                    break;
                }
                // Equal amounts pass. With ktPrice 50.0, "50" is accepted and "60" is rejected.
                // Non-numeric text would make Double.valueOf throw.
                if (Double.valueOf(price) > ktPrice) {
                    showInfo("请输入正确的金额");
                    break;
                }
                // The list load sets bankCard to the account the row shows; a code 20000 event
                // sets the chosen one.
                if (bankCard == null) {
                    showInfo("请选择银行卡");
                    break;
                }
                // Sends the account id and parsed amount as order 3, which shows the success
                // panel.
                post(HttpCent.distributionApply(this, this.bankCard.getId(), Double.valueOf(price)), false, 3);
                break;
            case R.id.done:
                finish();
                break;
            case R.id.m_card:
                // The popup answers through wx, zfb or edit below.
                bindPopup.showPopupWindow();
                break;
        }
    }

    @Subscribe
    public void Event(CurrencyEvent<BankCard.RecordsBean> event) {
        switch (event.getWhat()) {
            case 20000:
                // The account is replaced whichever branch runs below. An empty bank name only
                // swaps the visible row for the add-card prompt.
                bankCard = event.getData();
                if (!stringIsEmpty(bankCard.getBankName())) {
                    choose_card.setVisibility(View.VISIBLE);
                    add_card.setVisibility(View.GONE);
                    name.setText(bankCard.getBankName());
                    number.setText(bankCard.getAccountNumber());
                } else {
                    choose_card.setVisibility(View.GONE);
                    add_card.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so that no event reaches this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void wx() {
        // Switching type reloads the list, and case 1 then picks the first record of that type.
        this.isAlipay = false;
        getData();
    }

    @Override
    public void zfb() {
        this.isAlipay = true;
        getData();
    }

    @Override
    public void edit() {
        // The chooser receives the loaded list, including any placeholders. It reports a selection
        // back through the code 20000 event.
        Intent intent = new Intent(this, ChoosePayActivity.class);
        Bundle bundle = new Bundle();
        // Passes the whole account list under "xiaomi" and the selected type under "data".
        bundle.putSerializable("xiaomi", this.bank);
        bundle.putString("data", isAlipay ? "支付宝" : "微信");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Subscribe
    public void Event(EventBusUtils<String> event) {
        switch (event.getWhat()) {
            case 10003:
                // Reloads the account list after a 100 ms delay rather than immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 100);
                break;
            default:
                break;
        }
    }
}
