/*
 * Fills each row with one DSDOrder for the pickup step. It reuses the item_dqd_order layout, hides
 * the distance labels and shows the tv_type status line. Besides the order details, the row shows
 * how many whole minutes remain until the order's send time, or an overdue message once less than
 * a minute is left. The action button hands the row position to the AdapterClickListener set
 * through setAdapterClickListener, which must be set before the first tap. The two call icons dial
 * the shop's phone or the delivery address's phone.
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

import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.entity.DSDOrder;
import com.zenreren.homeriders.model.utils.MyTimeUtils;
import com.zenreren.homeriders.model.utils.Tools;

import java.util.List;

public class DQHOrderAdapter extends MyBaseAdapter<DSDOrder> {
    private AdapterClickListener adapterClickListener;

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
        @BindView(R.id.tv_type)
        TextView tv_type;
        @BindView(R.id.user_phone)
        TextView user_phone;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public DQHOrderAdapter(Context context, List<DSDOrder> mList) {
        super(context, mList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row gets a fresh holder stored as its tag. A recycled row reads that holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_dqd_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The layout is shared with the other order adapters, so visibility is set on every bind
        // instead of relying on the inflated defaults.
        holder.s_km.setVisibility(View.GONE);
        holder.u_km.setVisibility(View.GONE);
        holder.tv_type.setVisibility(View.VISIBLE);
        holder.s_time.setText(MyTimeUtils.getDate(dataList.get(position).getSendTime()) + " 送达");
        holder.price.setText("订单号："+dataList.get(position).getOrderNum());
        holder.s_address.setText("家厨：" + dataList.get(position).getShop().getShopName());
        holder.shop_address.setText(dataList.get(position).getShop().getAddress() + dataList.get(position).getShop().getDisAddress());
        holder.e_address.setText(dataList.get(position).getAddress().getName());
        holder.user_phone.setText(dataList.get(position).getAddress().getAddress());
        holder.tv_order_money.setText(String.format("订单金额:  %s", Tools.getMoneyDoubleToString(dataList.get(position).getOrderPrice(),2)));

        holder.ljqd.setText("确认取货");
        holder.ljqd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterClickListener.deliver(position);
            }
        });
        // The send time string is parsed to milliseconds and compared with now. Whole minutes come
        // from integer division, so 150000 ms left shows 2 minutes. A difference of 59999 ms, or
        // any negative difference, gives 0 or less and shows the overdue text.
        long sendTime=MyTimeUtils.getYYMMDDHHMMSSLByString(dataList.get(position).getSendTime());
        long nowTime=MyTimeUtils.getNowTimeMillis();
        long time=sendTime-nowTime;
        if (time/(60*1000)>0){
            holder.tv_type.setText("请在"+time/(60*1000)+"分钟内到店取货");
        }else {
            holder.tv_type.setText("已超时，请尽快赶往目的地");
        }
        // Both call listeners read the phone number from dataList when the icon is tapped, so they
        // use whatever entry sits at this position at that moment.
        holder.s_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.startCall(getActivity(),dataList.get(position).getShop().getPhone());
            }
        });
        holder.u_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.startCall(getActivity(),dataList.get(position).getAddress().getPhone());
            }
        });

        return convertView;
    }

    /**
     * Receives the position of the row whose pickup button was tapped.
     */
    public interface AdapterClickListener {
        void deliver(int position);
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }
}
