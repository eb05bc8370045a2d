/*
 * Drives a list of payout accounts, one row per record, showing its bank name and account number.
 * The list instance and its count come from MyBaseAdapter; each getView call reuses a recycled row
 * when the list hands one in.
 */
package com.zenreren.homeriders.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.entity.BankCard;

import java.util.List;

/**
 * Payout account rows: bank name and account number.
 */
public class BankCardListAdapter extends MyBaseAdapter<BankCard.RecordsBean> {

    class ViewHolder {
        @BindView(R.id.bank_name)
        TextView bank_name;
        @BindView(R.id.bank_number)
        TextView bank_number;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public BankCardListAdapter(Context context, List<BankCard.RecordsBean> mList) {
        super(context, mList);
    }

    /**
     * Reuses convertView with the ViewHolder stored in its tag, so findViewById runs only once per
     * inflated row. Every bind sets both texts again, so a recycled row never keeps the previous
     * record's values.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_bank_card, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bank_name.setText(dataList.get(position).getBankName());
        holder.bank_number.setText(dataList.get(position).getAccountNumber());
        return convertView;
    }
}
