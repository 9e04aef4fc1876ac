package com.seltavo.ipassport.Eid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.ipassport.R;
import com.seltavo.ipassport.utils.OpenListView;

public class SecondCityActivity_ViewBinding<T extends SecondCityActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SecondCityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'rightView'", ImageView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    target.listSecCity = Utils.findRequiredViewAsType(source, R.id.list_sec_city, "field 'listSecCity'", OpenListView.class);
    target.secAddressScrview = Utils.findRequiredViewAsType(source, R.id.sec_address_scrview, "field 'secAddressScrview'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backHome = null;
    target.rlTitle = null;
    target.title = null;
    target.rightView = null;
    target.llTitle = null;
    target.viewBarAdd = null;
    target.listSecCity = null;
    target.secAddressScrview = null;

    this.target = null;
  }
}
