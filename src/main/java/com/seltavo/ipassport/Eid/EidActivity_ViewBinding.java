package com.seltavo.ipassport.Eid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.ipassport.R;

public class EidActivity_ViewBinding<T extends EidActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EidActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'rightView'", ImageView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.lineAddressEidA = Utils.findRequiredViewAsType(source, R.id.line_address_eid_a, "field 'lineAddressEidA'", LinearLayout.class);
    target.lineAddressEidB = Utils.findRequiredViewAsType(source, R.id.line_address_eid_b, "field 'lineAddressEidB'", LinearLayout.class);
    target.lineAddressEidC = Utils.findRequiredViewAsType(source, R.id.line_address_eid_c, "field 'lineAddressEidC'", LinearLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvChooseAddress = Utils.findRequiredViewAsType(source, R.id.tv_choose_address, "field 'tvChooseAddress'", TextView.class);
    target.tvZwzxA = Utils.findRequiredViewAsType(source, R.id.tv_zwzx_a, "field 'tvZwzxA'", TextView.class);
    target.tvAddressEidB = Utils.findRequiredViewAsType(source, R.id.tv_address_eid_b, "field 'tvAddressEidB'", TextView.class);
    target.tvZwzxB = Utils.findRequiredViewAsType(source, R.id.tv_zwzx_b, "field 'tvZwzxB'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backHome = null;
    target.title = null;
    target.rightView = null;
    target.llTitle = null;
    target.viewBarAdd = null;
    target.rlTitle = null;
    target.lineAddressEidA = null;
    target.lineAddressEidB = null;
    target.lineAddressEidC = null;
    target.tvLocation = null;
    target.tvChooseAddress = null;
    target.tvZwzxA = null;
    target.tvAddressEidB = null;
    target.tvZwzxB = null;

    this.target = null;
  }
}
