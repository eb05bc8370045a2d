/*
 * Fills each row of an order list with one DSDOrder. A row shows how far the rider's current
 * position is from the shop and from the delivery address, the delivery time, the order number,
 * shop and customer details and the order price. getView reuses a recycled row through the holder
 * stored in its tag and rewrites every field, because a recycled row still carries the previous
 * order's values. Tapping the action button passes the row position to the AdapterClickListener
 * given through setAdapterClickListener, which must be set before the first tap.
 */
package com.zenreren.homeriders.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zenreren.homeriders.MyApplication;
import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.entity.DSDOrder;
import com.zenreren.homeriders.model.utils.MyTimeUtils;
import com.zenreren.homeriders.model.utils.Tools;

import java.text.DecimalFormat;
import java.util.List;

public class DQDOrderAdapter extends MyBaseAdapter<DSDOrder> {
    private AdapterClickListener adapterClickListener;
    /**
     * Always gives two decimals and at least one integer digit, so 0.5 becomes "0.50" and 12.0
     * becomes "12.00".
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    class ViewHolder {
        @BindView(R.id.s_km)
        TextView s_km;
        @BindView(R.id.u_km)
        TextView u_km;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.ljqd)
        TextView ljqd;
        @BindView(R.id.shop_address)
        TextView shop_address;
        @BindView(R.id.s_address)
        TextView s_address;
        @BindView(R.id.e_address)
        TextView e_address;
        @BindView(R.id.s_time)
        TextView s_time;
        @BindView(R.id.s_call)
        ImageView s_call;
        @BindView(R.id.u_call)
        ImageView u_call;
        @BindView(R.id.tv_order_money)
        TextView tv_order_money;
        @BindView(R.id.user_phone)
        TextView user_phone;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public DQDOrderAdapter(Context context, List<DSDOrder> mList) {
        super(context, mList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated from item_dqd_order and gets a fresh holder kept as its tag. A
        // recycled row reads its holder back from that tag, so every row reaching the else branch
        // must first have come through this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_dqd_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both distances start from the position held in MyApplication.Latitude/Longitude.
        // Dividing by 1000 turns the distance into the kilometres shown with the "Km" suffix, so
        // 1500 becomes 1.5 and displays as "1.50Km".
        double disAd = DistanceUtil.getDistance(new LatLng(MyApplication.Latitude, MyApplication.Longitude),
                new LatLng(dataList.get(position).getAddress().getLatitude(), dataList.get(position).getAddress().getLongitude())) / 1000;
        double disSo = DistanceUtil.getDistance(new LatLng(MyApplication.Latitude, MyApplication.Longitude),
                new LatLng(dataList.get(position).getShop().getLatitude(), dataList.get(position).getShop().getLongitude())) / 1000;
        // The call icons are hidden on this card, and no click listeners are attached to them
        // here.
        holder.s_call.setVisibility(View.GONE);
        holder.u_call.setVisibility(View.GONE);
        holder.s_km.setText(df.format(disSo)+"Km");
        holder.u_km.setText(df.format(disAd) +"Km");
        holder.s_time.setText(MyTimeUtils.getDate(dataList.get(position).getSendTime()) + " 送达");
        holder.price.setText("订单号："+dataList.get(position).getOrderNum());
        holder.s_address.setText("家厨：" + dataList.get(position).getShop().getShopName());
        holder.shop_address.setText(dataList.get(position).getShop().getAddress() + dataList.get(position).getShop().getDisAddress());
        holder.e_address.setText(dataList.get(position).getAddress().getName());
        holder.user_phone.setText(dataList.get(position).getAddress().getAddress());
        holder.tv_order_money.setText(String.format("订单金额:  %s", Tools.getMoneyDoubleToString(dataList.get(position).getOrderPrice(),2)));

        holder.ljqd.setText("立即抢单");
        // A new listener is attached on every bind so the captured position belongs to the order
        // shown now, not to the order the recycled row held before.
        holder.ljqd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterClickListener.deliver(position);
            }
        });

        return convertView;
    }

    /**
     * Receives the position of the row whose action button was tapped. The receiver looks the
     * order up by that index.
     */
    public interface AdapterClickListener {
        void deliver(int position);
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }
}
