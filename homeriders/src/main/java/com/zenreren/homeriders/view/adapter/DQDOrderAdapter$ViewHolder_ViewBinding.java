/*
 * Attaches each view field of DQDOrderAdapter.ViewHolder to the child view with the matching id
 * inside a row, and later clears those fields again. The constructor runs when ButterKnife.bind is
 * called from the holder's constructor and fills twelve fields. unbind drops the holder reference
 * first and then nulls the same twelve fields, so the constructor and unbind must be changed
 * together when a field is added or removed.
 */
package com.zenreren.homeriders.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.homeriders.R;

public class DQDOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private DQDOrderAdapter.ViewHolder target;

  @UiThread
  public DQDOrderAdapter$ViewHolder_ViewBinding(DQDOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the row has no view with that id
    // or the view is not of the requested class, so a layout change fails at bind time rather than
    // at first use.
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.s_address = Utils.findRequiredViewAsType(source, R.id.s_address, "field 's_address'", TextView.class);
    target.e_address = Utils.findRequiredViewAsType(source, R.id.e_address, "field 'e_address'", TextView.class);
    target.ljqd = Utils.findRequiredViewAsType(source, R.id.ljqd, "field 'ljqd'", TextView.class);
    target.shop_address = Utils.findRequiredViewAsType(source, R.id.shop_address, "field 'shop_address'", TextView.class);
    target.s_km = Utils.findRequiredViewAsType(source, R.id.s_km, "field 's_km'", TextView.class);
    target.u_km = Utils.findRequiredViewAsType(source, R.id.u_km, "field 'u_km'", TextView.class);
    target.s_time = Utils.findRequiredViewAsType(source, R.id.s_time, "field 's_time'", TextView.class);
    target.s_call = Utils.findRequiredViewAsType(source, R.id.s_call, "field 's_call'", ImageView.class);
    target.u_call = Utils.findRequiredViewAsType(source, R.id.u_call, "field 'u_call'", ImageView.class);
    target.tv_order_money = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tv_order_money'", TextView.class);
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DQDOrderAdapter.ViewHolder target = this.target;
    // Unbinding twice is an error, not a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.price = null;
    target.s_address = null;
    target.e_address = null;
    target.ljqd = null;
    target.shop_address = null;
    target.s_km = null;
    target.u_km = null;
    target.s_time = null;
    target.s_call = null;
    target.u_call = null;
    target.tv_order_money = null;
    target.user_phone = null;
  }
}
