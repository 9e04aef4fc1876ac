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

public class LinguiCheckActivity_ViewBinding<T extends LinguiCheckActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LinguiCheckActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", ImageView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'rightView'", ImageView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.lineLinguiQrSys = Utils.findRequiredViewAsType(source, R.id.line_lingui_qr_sys, "field 'lineLinguiQrSys'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.backHome = null;
    target.rightView = null;
    target.llTitle = null;
    target.viewBarAdd = null;
    target.rlTitle = null;
    target.lineLinguiQrSys = null;

    this.target = null;
  }
}
