/*
 * Binds NumGuard's four view fields (a bar view, a button, a text view and a WebView) from source
 * by id, failing on a missing id or a wrong type. unbind clears them and may run only once per
 * binding.
 */
package com.seltavo.ipassport.H5Application;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.ipassport.R;

public class NumGuard_ViewBinding<T extends NumGuard> implements Unbinder {
  protected T target;

  @UiThread
  public NumGuard_ViewBinding(T target, View source) {
    this.target = target;

    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    target.butDw = Utils.findRequiredViewAsType(source, R.id.but_dw, "field 'butDw'", Button.class);
    target.tvJwd = Utils.findRequiredViewAsType(source, R.id.tv_jwd, "field 'tvJwd'", TextView.class);
    // Type-checked like the others, so the layout must hold a WebView at this id.
    target.eidNumGuard = Utils.findRequiredViewAsType(source, R.id.eid_num_guard, "field 'eidNumGuard'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewBarAdd = null;
    target.butDw = null;
    target.tvJwd = null;
    target.eidNumGuard = null;

    this.target = null;
  }
}
