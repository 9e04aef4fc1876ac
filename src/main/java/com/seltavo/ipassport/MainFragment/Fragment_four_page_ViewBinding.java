/*
 * Connects Fragment_four_page's annotated view fields to the views of an inflated layout, and
 * later disconnects them. The constructor looks up each id in source and assigns the result to the
 * matching field of target, with a type check wherever the field has a specific view class. unbind
 * clears those fields and drops target, so a second unbind fails.
 */
package com.seltavo.ipassport.MainFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.ipassport.R;

public class Fragment_four_page_ViewBinding<T extends Fragment_four_page> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  protected T target;

  @UiThread
  public Fragment_four_page_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from source and names the field in its
    // message. viewBarAdd is a plain View, so no type check is needed.
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    // The AsType variant also checks the found view against the given class before assigning, so a
    // layout with a different widget type under this id fails here rather than later.
    target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'rightView'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.tvBankyesName = Utils.findRequiredViewAsType(source, R.id.tv_bankyes_name, "field 'tvBankyesName'", TextView.class);
    target.tvMoneyNum = Utils.findRequiredViewAsType(source, R.id.tv_money_num, "field 'tvMoneyNum'", TextView.class);
    target.tvSeltavoNum = Utils.findRequiredViewAsType(source, R.id.tv_seltavo_num, "field 'tvSeltavoNum'", TextView.class);
    target.relaNoktBg = Utils.findRequiredViewAsType(source, R.id.rela_nokt_bg, "field 'relaNoktBg'", RelativeLayout.class);
    target.lineButOpen = Utils.findRequiredViewAsType(source, R.id.line_but_open, "field 'lineButOpen'", LinearLayout.class);
    target.tvLsAddlist = Utils.findRequiredViewAsType(source, R.id.tv_ls_addlist, "field 'tvLsAddlist'", TextView.class);
    target.lineSeltavoZwList = Utils.findRequiredViewAsType(source, R.id.line_seltavo_zw_list, "field 'lineSeltavoZwList'", LinearLayout.class);
    target.recySeltavoList = Utils.findRequiredViewAsType(source, R.id.recy_seltavo_list, "field 'recySeltavoList'", RecyclerView.class);
    target.lineSeltavoList = Utils.findRequiredViewAsType(source, R.id.line_seltavo_list, "field 'lineSeltavoList'", LinearLayout.class);
    target.tvButOpenlist = Utils.findRequiredViewAsType(source, R.id.tv_but_openlist, "field 'tvButOpenlist'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Guards against a second unbind on the same binding, which would otherwise silently act on
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewBarAdd = null;
    target.backHome = null;
    target.title = null;
    target.rightView = null;
    target.rlTitle = null;
    target.llTitle = null;
    target.tvBankyesName = null;
    target.tvMoneyNum = null;
    target.tvSeltavoNum = null;
    target.relaNoktBg = null;
    target.lineButOpen = null;
    target.tvLsAddlist = null;
    target.lineSeltavoZwList = null;
    target.recySeltavoList = null;
    target.lineSeltavoList = null;
    target.tvButOpenlist = null;

    // Dropping the reference lets the fragment be collected apart from this binding and arms the
    // guard above.
    this.target = null;
  }
}
