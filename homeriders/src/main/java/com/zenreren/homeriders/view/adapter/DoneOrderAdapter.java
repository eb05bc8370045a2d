/*
 * Turns completed delivery orders into list rows with the order number, delivery time, kitchen
 * name and address, customer details and order amount. Each row has two call buttons. A tap on one
 * calls the single AdapterClickListener with that row's position, and the screen then looks the
 * order up itself.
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
import com.zenreren.homeriders.model.entity.DoneOrder;
import com.zenreren.homeriders.model.utils.MyTimeUtils;
import com.zenreren.homeriders.model.utils.Tools;

import java.util.List;

/**
 * Completed-order rows; the two call buttons report the row position to the listener.
 */
public class DoneOrderAdapter extends MyBaseAdapter<DoneOrder> {
    /**
     * Read when a button is tapped, not when the row is bound, so it must be set before the first
     * tap; setting it after the rows are drawn still takes effect.
     */
    private AdapterClickListener adapterClickListener;

    class ViewHolder {
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.s_time)
        TextView s_time;
        @BindView(R.id.s_address)
        TextView s_address;
        @BindView(R.id.shop_address)
        TextView shop_address;
        @BindView(R.id.e_address)
        TextView e_address;
        @BindView(R.id.user_phone)
        TextView user_phone;
        @BindView(R.id.tv_order_money)
        TextView tv_order_money;
        @BindView(R.id.s_call)
        TextView s_call;
        @BindView(R.id.u_call)
        TextView u_call;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public DoneOrderAdapter(Context context, List<DoneOrder> mList) {
        super(context, mList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The ViewHolder is kept in the row's tag, so the nine views are looked up only when a row
        // is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_done_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DoneOrder order = dataList.get(position);
        holder.price.setText("订单号：" + order.getOrderNum());
        holder.s_time.setText(MyTimeUtils.getDate(order.getSendTime()) + " 送达");
        holder.s_address.setText("家厨：" + order.getShop().getShopName());
        // The shop address and its dis-address are joined with no separator.
        holder.shop_address.setText(order.getShop().getAddress() + order.getShop().getDisAddress());
        // By the code, this view shows the delivery address's name and user_phone shows its
        // address text, whatever the view ids say.
        holder.e_address.setText(order.getAddress().getName());
        holder.user_phone.setText(order.getAddress().getAddress());
        // Passes the order price and 2 to Tools.getMoneyDoubleToString and puts the result after
        // the "订单金额:" label.
        holder.tv_order_money.setText(String.format("订单金额:  %s", Tools.getMoneyDoubleToString(order.getOrderPrice(), 2)));
        // The listeners are attached again on every bind. A recycled row therefore reports its
        // current position and not the one it was first built for.
        holder.s_call.setOnClickListener(v -> adapterClickListener.callShop(position));
        holder.u_call.setOnClickListener(v -> adapterClickListener.callUser(position));
        return convertView;
    }

    public interface AdapterClickListener {
        void callShop(int pos);

        void callUser(int pos);
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }
}
