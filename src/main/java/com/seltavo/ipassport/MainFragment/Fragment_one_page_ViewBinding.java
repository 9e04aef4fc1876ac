/*
 * Wires eleven views of the first page's layout into fields of a Fragment_one_page and later
 * clears them. The constructor looks up each id in the given root view and assigns the match to
 * the target, checking the widget type where a specific one is expected. unbind reverses this by
 * nulling the same fields and dropping the target, so an instance serves one bind and unbind
 * cycle.
 */
package com.seltavo.ipassport.MainFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.ipassport.R;

public class Fragment_one_page_ViewBinding<T extends Fragment_one_page> implements Unbinder {
  protected T target;

  @UiThread
  public Fragment_one_page_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from source, quoting the field name given
    // here, so a layout without this view fails at bind time. viewBarAdd is kept as a plain View,
    // with no type check.
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    // findRequiredViewAsType also throws when the found view is not of the given class, so a
    // layout change to another widget type fails here.
    target.recyclMainMess = Utils.findRequiredViewAsType(source, R.id.recycl_main_mess, "field 'recyclMainMess'", RecyclerView.class);
    target.relaMainEidBut = Utils.findRequiredViewAsType(source, R.id.rela_main_eid_but, "field 'relaMainEidBut'", RelativeLayout.class);
    target.mainSys = Utils.findRequiredViewAsType(source, R.id.main_sys, "field 'mainSys'", ImageView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextView.class);
    target.mainMenu = Utils.findRequiredViewAsType(source, R.id.main_menu, "field 'mainMenu'", ImageView.class);
    target.lv_op = Utils.findRequiredViewAsType(source, R.id.lv_op, "field 'lv_op'", ListView.class);
    target.eidWebview = Utils.findRequiredViewAsType(source, R.id.eid_webview, "field 'eidWebview'", WebView.class);
    target.titleRelaOnePage = Utils.findRequiredViewAsType(source, R.id.title_rela_one_page, "field 'titleRelaOnePage'", RelativeLayout.class);
    target.butZxA = Utils.findRequiredViewAsType(source, R.id.but_zx_a, "field 'butZxA'", Button.class);
    target.butZxB = Utils.findRequiredViewAsType(source, R.id.but_zx_b, "field 'butZxB'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks an instance that was already unbound, so a second call throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewBarAdd = null;
    target.recyclMainMess = null;
    target.relaMainEidBut = null;
    target.mainSys = null;
    target.mainTitle = null;
    target.mainMenu = null;
    target.lv_op = null;
    target.eidWebview = null;
    target.titleRelaOnePage = null;
    target.butZxA = null;
    target.butZxB = null;

    // Dropping the target as well lets the fragment be collected even if this binding object is
    // still referenced.
    this.target = null;
  }
}
