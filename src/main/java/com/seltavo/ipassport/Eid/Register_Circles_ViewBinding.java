/*
 * Binds Register_Circles' two view fields for ButterKnife: the constructor looks up the WebView
 * and the bar view in source and assigns them to the target, and unbind clears them.
 */
package com.seltavo.ipassport.Eid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.ipassport.R;

public class Register_Circles_ViewBinding<T extends Register_Circles> implements Unbinder {
  protected T target;

  @UiThread
  public Register_Circles_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing or has a different type, naming the field in the message.
    target.eidWebview = Utils.findRequiredViewAsType(source, R.id.eid_webview, "field 'eidWebview'", WebView.class);
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.eidWebview = null;
    target.viewBarAdd = null;

    this.target = null;
  }
}
