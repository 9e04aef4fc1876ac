package com.seltavo.ipassport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class privacyActivity_ViewBinding<T extends privacyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public privacyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    target.llSafe = Utils.findRequiredViewAsType(source, R.id.llSafe, "field 'llSafe'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backHome = null;
    target.title = null;
    target.viewBarAdd = null;
    target.llSafe = null;

    this.target = null;
  }
}
