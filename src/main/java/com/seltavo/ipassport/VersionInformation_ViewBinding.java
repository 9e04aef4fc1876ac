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

public class VersionInformation_ViewBinding<T extends VersionInformation> implements Unbinder {
  protected T target;

  @UiThread
  public VersionInformation_ViewBinding(T target, View source) {
    this.target = target;

    target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'rightView'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    target.tvGongsiName = Utils.findRequiredViewAsType(source, R.id.tv_gongsi_name, "field 'tvGongsiName'", TextView.class);
    target.tvAppNameVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_name_version, "field 'tvAppNameVersion'", TextView.class);
    target.lineButVersionUpdate = Utils.findRequiredViewAsType(source, R.id.line_but_version_update, "field 'lineButVersionUpdate'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backHome = null;
    target.title = null;
    target.llTitle = null;
    target.rightView = null;
    target.rlTitle = null;
    target.viewBarAdd = null;
    target.tvGongsiName = null;
    target.tvAppNameVersion = null;
    target.lineButVersionUpdate = null;

    this.target = null;
  }
}
