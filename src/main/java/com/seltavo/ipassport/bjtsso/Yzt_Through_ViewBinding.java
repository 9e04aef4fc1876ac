package com.seltavo.ipassport.bjtsso;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.ipassport.R;

public class Yzt_Through_ViewBinding<T extends Yzt_Through> implements Unbinder {
  protected T target;

  @UiThread
  public Yzt_Through_ViewBinding(T target, View source) {
    this.target = target;

    target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'rightView'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.lineButSja = Utils.findRequiredViewAsType(source, R.id.line_but_sja, "field 'lineButSja'", LinearLayout.class);
    target.lineButSjb = Utils.findRequiredViewAsType(source, R.id.line_but_sjb, "field 'lineButSjb'", LinearLayout.class);
    target.lineButQm = Utils.findRequiredViewAsType(source, R.id.line_but_qm, "field 'lineButQm'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backHome = null;
    target.title = null;
    target.rightView = null;
    target.rlTitle = null;
    target.viewBarAdd = null;
    target.llTitle = null;
    target.webView = null;
    target.lineButSja = null;
    target.lineButSjb = null;
    target.lineButQm = null;

    this.target = null;
  }
}
