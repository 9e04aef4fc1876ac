package com.seltavo.ipassport.Identy;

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

public class SelectVertifyMethodActivity_ViewBinding<T extends SelectVertifyMethodActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectVertifyMethodActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", ImageView.class);
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'rightView'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.h5SeltavoIden = Utils.findRequiredViewAsType(source, R.id.h5_seltavo_iden, "field 'h5SeltavoIden'", RelativeLayout.class);
    target.rlUdui = Utils.findRequiredViewAsType(source, R.id.rl_udui, "field 'rlUdui'", RelativeLayout.class);
    target.rlLingui = Utils.findRequiredViewAsType(source, R.id.rl_lingui, "field 'rlLingui'", RelativeLayout.class);
    target.rlFareIden = Utils.findRequiredViewAsType(source, R.id.rl_fare_iden, "field 'rlFareIden'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backHome = null;
    target.viewBarAdd = null;
    target.title = null;
    target.rightView = null;
    target.rlTitle = null;
    target.llTitle = null;
    target.h5SeltavoIden = null;
    target.rlUdui = null;
    target.rlLingui = null;
    target.rlFareIden = null;

    this.target = null;
  }
}
