/*
 * Shows one delivery order to a rider and drives whichever step the launching Intent names:
 * grabbing the order, confirming pickup, or confirming delivery. initView reads the order and a
 * step label from the Intent. It fills the text views for that step, places rider, shop and
 * customer markers on a Baidu map, and lists the goods. The same step label later picks which
 * confirm dialog and request the bottom button sends. getOnSuccess matches the request code, posts
 * an EventBus event and closes the screen, while navigation-dialog callbacks route from the
 * rider's position to the shop or the customer.
 */
package com.zenreren.homeriders.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zenreren.homeriders.MyApplication;
import com.zenreren.homeriders.R;
import com.zenreren.homeriders.model.entity.DSDOrder;
import com.zenreren.homeriders.model.utils.CurrencyEvent;
import com.zenreren.homeriders.model.utils.MyTimeUtils;
import com.zenreren.homeriders.model.utils.NavUtil;
import com.zenreren.homeriders.model.utils.Tools;
import com.zenreren.homeriders.presenter.HttpCent;
import com.zenreren.homeriders.view.adapter.OrderInfoAdapter;
import com.zenreren.homeriders.view.dialog.ConfirmDialog;
import com.zenreren.homeriders.view.dialog.NavigationDialog;
import com.zenreren.homeriders.view.service.MapService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements NavigationDialog.DialogClickListener so the navigation dialog can call back into
 * moveUAddress and moveSAddress.
 */
public class OrderInfoActivity extends BaseActivity implements NavigationDialog.DialogClickListener {
    @BindView(R.id.orderBigNo)
    TextView orderBigNo;
    @BindView(R.id.lin1_time_type)
    TextView lin1TimeType;
    @BindView(R.id.lin1_time)
    TextView lin1Time;
    @BindView(R.id.lin_1)
    LinearLayout lin1;
    @BindView(R.id.lin2_time)
    TextView lin2Time;
    @BindView(R.id.lin_2)
    LinearLayout lin2;
    @BindView(R.id.s_address)
    TextView sAddress;
    @BindView(R.id.e_address)
    TextView eAddress;
    @BindView(R.id.s_call)
    ImageView sCall;
    @BindView(R.id.u_call)
    ImageView uCall;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.upload)
    TextView upload;
    @BindView(R.id.orderNum)
    TextView orderNum;
    @BindView(R.id.listView)
    LinearLayout listView;
    @BindView(R.id.shop_address)
    TextView shopAddress;
    @BindView(R.id.s_km)
    TextView sKm;
    @BindView(R.id.u_km)
    TextView uKm;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.mapview)
    MapView mapView;
    @BindView(R.id.getMoney)
    TextView getMoney;
    private MapService mapService;
    private List<DSDOrder.GoodsListBean> goodsListBeanList;
    private OrderInfoAdapter orderInfoAdapter;
    private DSDOrder dsdOrder;
    /**
     * Step label from the Intent; it is the upload button's text, it selects the initView branch,
     * and it selects the request sent from onViewClicked.
     */
    private String type;
    private NavigationDialog navigationDialog;
    private BaiduMap mBaiduMap;
    private LatLng startPt;
    private LatLng endPt;
    private MarkerOptions riderMarker;
    private MarkerOptions shopMarker;

    private LatLng userPt;
    private BitmapDescriptor riderIcon;
    private BitmapDescriptor shopIcon;
    private BitmapDescriptor userIcon;
    private MarkerOptions userMarker;
    /**
     * Collects the three marker options so they reach the map in a single addOverlays call.
     */
    private List<OverlayOptions> markerOptions = new ArrayList<>();
    /**
     * Gives at least one integer digit and exactly two decimals, e.g. 2.5 formats as "2.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");

    @Override
    protected int getLayout() {
        return R.layout.activity_order_info;
    }

    @Override
    public void initView() {
        hideTitleBar();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mapService =new MapService(this);
        mapService.initLocation();
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        upload.setText(type);
        dsdOrder = (DSDOrder) intent.getSerializableExtra("order");

        navigationDialog = new NavigationDialog(this);
        navigationDialog.setDialogClickListener(this);
        mBaiduMap = mapView.getMap();
      // DistanceUtil returns metres, so dividing by 1000 gives kilometres: 2500 m becomes 2.5,
      // shown as "2.50Km". The rider's position is the app-wide coordinate held in MyApplication.
      double disAd=DistanceUtil.getDistance(new LatLng(MyApplication.Latitude,MyApplication.Longitude),new LatLng(dsdOrder.getAddress().getLatitude(),dsdOrder.getAddress().getLongitude()))/1000;
      double disSo=DistanceUtil.getDistance(new LatLng(MyApplication.Latitude,MyApplication.Longitude),new LatLng(dsdOrder.getShop().getLatitude(),dsdOrder.getShop().getLongitude()))/1000;
        // Only these three labels change the layout; any other label leaves the views as the
        // layout file sets them.
        if (type.equals("立即抢单")) {
            lin1.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps lin2's space in the layout.
            lin2.setVisibility(View.INVISIBLE);
            lin1TimeType.setText("配送时间:");
            lin1Time.setText(MyTimeUtils.getDate(dsdOrder.getSendTime())+" 送达");
            getMoney.setText("￥"+dsdOrder.getDistributionFee());
            sKm.setVisibility(View.VISIBLE);
            uKm.setVisibility(View.VISIBLE);
            sCall.setVisibility(View.GONE);
            uCall.setVisibility(View.GONE);
            sKm.setText(df.format(disSo)+"Km");
            uKm.setText(df.format(disAd)+"Km");
        } else if (type.equals("确认取货")) {
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.VISIBLE);
            lin1TimeType.setText("剩余时间:");
            sKm.setVisibility(View.GONE);
            uKm.setVisibility(View.GONE);
            getMoney.setText("￥"+dsdOrder.getDistributionFee());
            sCall.setVisibility(View.VISIBLE);
            uCall.setVisibility(View.VISIBLE);
            lin2Time.setText(MyTimeUtils.getDate(dsdOrder.getSendTime())+" 前送达");
            tvType.setVisibility(View.VISIBLE);
            // Converts the send-time string to epoch milliseconds so it can be subtracted from the
            // current time.
            long sendTime=MyTimeUtils.getYYMMDDHHMMSSLByString(dsdOrder.getSendTime());
            long nowTime=MyTimeUtils.getNowTimeMillis();
            long timeLeft=sendTime-nowTime;

            // Integer division truncates to whole minutes: 90 s left gives 90000/60000 = 1, shown
            // as "1 分钟". Both 59 s left and a send time already passed give 0 or less, which takes
            // the overdue branch.
            if (timeLeft/(1000*60)>0){
                lin1Time.setText(timeLeft/(1000*60)+" 分钟");
                tvType.setText("请尽快赶往目的地");
            }else {
                lin1Time.setText("0 分钟");
                tvType.setText("已超时，请尽快赶往目的地");
            }
        } else if (type.equals("确认送达")) {
            // Unlike the pickup step, this branch does not touch the visibility of lin1 or lin2.
            sKm.setVisibility(View.GONE);
            uKm.setVisibility(View.GONE);
            sCall.setVisibility(View.VISIBLE);
            uCall.setVisibility(View.VISIBLE);
            tvType.setVisibility(View.VISIBLE);
            getMoney.setText("￥"+dsdOrder.getDistributionFee());
            lin2Time.setText(MyTimeUtils.getDate(dsdOrder.getSendTime())+" 前送达");
            tvType.setVisibility(View.VISIBLE);
            long sendTime=MyTimeUtils.getYYMMDDHHMMSSLByString(dsdOrder.getSendTime());
            long nowTime=MyTimeUtils.getNowTimeMillis();
            long timeLeft=sendTime-nowTime;
            if (timeLeft/(1000*60)>0){
                lin1Time.setText(timeLeft/(1000*60)+" 分钟");
                // The delivery prompt reuses the same truncated minute count as lin1Time.
                tvType.setText("请在"+timeLeft/(1000*60)+"分钟送达");
            }else {
                lin1Time.setText("0 分钟");
                tvType.setText("已超时，请尽快赶往目的地");
            }
        }

        if (dsdOrder != null) {
            sAddress.setText("家厨："+dsdOrder.getShop().getShopName());
            shopAddress.setText(dsdOrder.getShop().getAddress() + dsdOrder.getShop().getDisAddress());
            eAddress.setText(dsdOrder.getAddress().getAddress());
            orderNum.setText("订单编号：" + dsdOrder.getOrderNum());
            // The large order number shown is the order id wrapped as "#<id>号".
            orderBigNo.setText("订单大号："+String.format("#%s号", dsdOrder.getId()));

            goodsListBeanList = new ArrayList<>();
            // Copies the order's goods so goodsList can build one row per entry.
            goodsListBeanList.addAll(dsdOrder.getGoodsList());

            // startPt is the rider, endPt is the shop and userPt is the customer. moveUAddress
            // passes the userPt object itself, which lets nav tell the two destinations apart by
            // reference.
            startPt = new LatLng(MyApplication.Latitude, MyApplication.Longitude);
            endPt = new LatLng(dsdOrder.getShop().getLatitude(), dsdOrder.getShop().getLongitude());
            userPt =new LatLng(dsdOrder.getAddress().getLatitude(), dsdOrder.getAddress().getLongitude());
            mapView.showZoomControls(false);
            riderIcon = BitmapDescriptorFactory.fromResource(R.mipmap.mark_r);
            shopIcon = BitmapDescriptorFactory.fromResource(R.mipmap.mark_s);
            userIcon = BitmapDescriptorFactory.fromResource(R.mipmap.mark_u);
             riderMarker = new MarkerOptions().position(startPt).icon(riderIcon);
            shopMarker = new MarkerOptions().position(endPt).icon(shopIcon);
             userMarker = new MarkerOptions().position(userPt).icon(userIcon);
            markerOptions.add(riderMarker);
            markerOptions.add(shopMarker);
            markerOptions.add(userMarker);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlays(markerOptions);
            // Accuracy and direction are both zero, so the my-location layer shows only the
            // rider's point with no accuracy circle or heading.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(0)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(0).latitude(MyApplication.Latitude)
                    .longitude(MyApplication.Longitude).build();
            mBaiduMap.setMyLocationData(locData);
            // Moves the map centre to the rider without changing the zoom level.
            MapStatusUpdate update = MapStatusUpdateFactory
                    .newLatLng(startPt);
            mBaiduMap.animateMapStatus(update);
        }
       // Reads goodsListBeanList, which is filled inside the block above.
       goodsList();
    }

    /**
     * Appends rows straight into a LinearLayout instead of using an adapter, so each call adds the
     * whole list again.
     */
    private void goodsList() {
        for (DSDOrder.GoodsListBean goodsListBean:goodsListBeanList) {
           // Passing listView as parent with attachToRoot false gives the row that parent's layout
           // params; addView below then attaches it.
           View view= getLayoutInflater().inflate(R.layout.item_order_info,listView,false);
           
            TextView name= view.findViewById(R.id.name);
            TextView num= view.findViewById(R.id.num);
            name.setText(goodsListBean.getShopGoods().getGoodsName());
            num.setText("x"+goodsListBean.getNum());

            listView.addView(view);
        }
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.dinwei, R.id.daohang, R.id.s_call, R.id.u_call, R.id.upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.dinwei:
                // Recentres at zoom 12 on the rider position captured in initView, not on a fresh
                // location fix.
                MapStatus mMapStatus = new MapStatus.Builder().target(startPt).zoom(12).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.animateMapStatus(mMapStatusUpdate);
                break;
            case R.id.daohang:
                navigationDialog.showPopupWindow();

                break;
            case R.id.s_call:
                Tools.startCall(this, dsdOrder.getShop().getPhone());
                break;
            case R.id.u_call:
                Tools.startCall(this, dsdOrder.getAddress().getPhone());
                break;
            case R.id.upload:
                // Same labels as initView. Only the dialog's right button sends the request, and
                // the trailing 1, 2 or 3 comes back as the order argument of getOnSuccess.
                if (type.equals("立即抢单")) {
                    ConfirmDialog.showDialog(getActivity(), "温馨提示", "请确认是否接单？", "取消", "确定", null, new ConfirmDialog.OnRightListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog) {
                            post(HttpCent.takingByDistribution(OrderInfoActivity.this, dsdOrder.getId()), true, 1);
                        }
                    });
                } else if (type.equals("确认取货")) {
                    ConfirmDialog.showDialog(getActivity(), "温馨提示", "请确认是否取货？", "取消", "确定", null, new ConfirmDialog.OnRightListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog) {
                            post(HttpCent.pickUp(OrderInfoActivity.this, dsdOrder.getId()), true, 2);
                        }
                    });
                } else if (type.equals("确认送达")) {
                    ConfirmDialog.showDialog(getActivity(), "温馨提示", "请确认是否送达？", "取消", "确定", null, new ConfirmDialog.OnRightListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog) {
                            post(HttpCent.service(OrderInfoActivity.this, dsdOrder.getId()), true, 3);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        // Each code comes from a confirm dialog in onViewClicked. Each success posts a
        // CurrencyEvent with its own code (20008, 20009, 20010) for subscribers elsewhere, then
        // closes this screen.
        switch (order) {
            case 1:
                showInfo("抢单成功");
                EventBus.getDefault().post(new CurrencyEvent<>("", 20008));
                finish();
                break;
            case 2:
                showInfo("取货成功");
                EventBus.getDefault().post(new CurrencyEvent<>("", 20009));
                finish();
                break;
            case 3:
                showInfo("已确认送达");
                EventBus.getDefault().post(new CurrencyEvent<>("", 20010));
                finish();
                break;
        }
        // The superclass handler runs for every code, including after finish() has been called.
        super.getOnSuccess(data, order);
    }

    @Subscribe
    public void Event(CurrencyEvent<String> event) {
        event.getWhat();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void moveUAddress() {
        if (dsdOrder != null) {
            nav(this, startPt, userPt);
        }
    }

    @Override
    public void moveSAddress() {
        if (dsdOrder != null) {
            nav(this,startPt,endPt);
        }
    }

    /**
     * The destination label is the customer address when endPt is the very userPt object,
     * otherwise the shop address; the start label is MyApplication.Address.
     */
    public void nav(Activity activity,LatLng startPt,LatLng endPt) {
        // skipped only when every coordinate is zero
        if (startPt.latitude!=0.0||startPt.longitude!=0.0
                ||endPt.latitude!=0.0||endPt.longitude!=0.0 ){
            NavUtil.showChoiceNaviWayDialog(activity,startPt,endPt, MyApplication.Address,endPt == userPt ? dsdOrder.getAddress().getAddress() : dsdOrder.getShop().getAddress());
        }
    }

    /**
     * Gathers every installed package name and checks whether the given name is among them; when
     * the package list is null the result is false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

}
