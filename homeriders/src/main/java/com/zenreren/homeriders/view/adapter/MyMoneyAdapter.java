/*
 * Shows the rider's income records, one row each, with the order number or the withdrawal label,
 * the creation time and a signed amount. Rows are reused through the ViewHolder kept in each
 * view's tag, and the list itself belongs to MyBaseAdapter.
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
import com.zenreren.homeriders.model.entity.TJEntity;
import com.zenreren.homeriders.model.utils.Tools;

import java.util.List;

/**
 * Distribution-detail rows: order number (or withdrawal), time and the amount.
 */
public class MyMoneyAdapter extends MyBaseAdapter<TJEntity> {

    class ViewHolder {
        @BindView(R.id.orderNum)
        TextView orderNum;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.money)
        TextView money;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public MyMoneyAdapter(Context context, List<TJEntity> mList) {
        super(context, mList);
    }

    /**
     * Fills all three texts on every call, so a reused row shows nothing from the record it held
     * before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_my_money, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TJEntity entity = dataList.get(position);
        // A record without an order is a withdrawal; its amount is negative.
        holder.orderNum.setText(entity.getOrderNum() != null ? "订单号：" + entity.getOrderNum() : "提现");
        holder.time.setText(entity.getCreateTime());
        // Only a positive amount gets a "+" in front; zero and negative amounts are shown as the
        // formatter returns them. For example, 12.5 becomes "+" followed by the formatted 12.5.
        holder.money.setText((entity.getMoney() > 0 ? "+" : "") + Tools.getMoneyDoubleToString(entity.getMoney(), 2));
        return convertView;
    }
}
