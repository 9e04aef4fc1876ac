package com.seltavo.ipassport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IdentityActivity_ViewBinding<T extends IdentityActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IdentityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'rightView'", ImageView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.imgSfEwm = Utils.findRequiredViewAsType(source, R.id.img_sf_ewm, "field 'imgSfEwm'", ImageView.class);
    target.textSfName = Utils.findRequiredViewAsType(source, R.id.text_sf_name, "field 'textSfName'", TextView.class);
    target.qrZj = Utils.findRequiredViewAsType(source, R.id.qr_zj, "field 'qrZj'", ImageView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.qr = Utils.findRequiredViewAsType(source, R.id.qr, "field 'qr'", ImageView.class);
    target.relaQrs = Utils.findRequiredViewAsType(source, R.id.rela_qrs, "field 'relaQrs'", RelativeLayout.class);
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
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
    target.rlTitle = null;
    target.imgSfEwm = null;
    target.textSfName = null;
    target.qrZj = null;
    target.textView3 = null;
    target.qr = null;
    target.relaQrs = null;
    target.viewBarAdd = null;

    this.target = null;
  }
}
