/*
 * Collects a holder name, bank name and card number, reports the first empty one, and otherwise
 * posts all three to the add-bank request. A success reply tagged order 1 shows a notice,
 * broadcasts event 20001 and closes the screen.
 */
package com.zenreren.homeriders.view.activity;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.utils.CurrencyEvent;
import com.zenreren.homeriders.presenter.HttpCent;

import org.greenrobot.eventbus.EventBus;

public class AddBankCardActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_address)
    EditText tvAddress;
    @BindView(R.id.tv_number)
    EditText tvNumber;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    public void initView() {
        setTitle("绑定银行卡");

    }

    @Override
    public void initData() {

    }


    @OnClick(R.id.confirm)
    public void onViewClicked() {
        // Values are read as typed, and whether blank-looking text counts as empty is left to
        // stringIsEmpty.
        String name = tvName.getText().toString();
        String address = tvAddress.getText().toString();
        String number = tvNumber.getText().toString();
        // Fields are checked in screen order, and only the first empty one is reported.
        if (stringIsEmpty(name)) {
            showInfo("请输入用户名称");
        } else if (stringIsEmpty(address)) {
            showInfo("请输入开户银行");
        } else if (stringIsEmpty(number)) {
            showInfo("请输入银行卡号");
        } else {
            // The arguments go in the order number, bank, name, which is the reverse of the screen
            // order. Order 1 is the tag that getOnSuccess matches.
            post(HttpCent.getAddBank(this, number, address, name, 0), true, 1);
        }

    }

    @Override
    public void getOnSuccess(String data, int order) {
        // Only order 1 is handled here. Event 20001 makes BankCardListActivity reload its list, so
        // it is posted before this screen closes.
        if (order == 1) {
            showInfo("添加成功");
            EventBus.getDefault().post(new CurrencyEvent<>("", 20001));
            finish();
        }

        // This runs for every order, including after finish() for order 1.
        super.getOnSuccess(data, order);
    }
}
