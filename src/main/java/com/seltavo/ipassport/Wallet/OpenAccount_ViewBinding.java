/*
 * Binding helper that fills the annotated view fields of an OpenAccount from a root view and
 * clears them again later. The constructor looks every id up under source and writes straight into
 * the target's fields. unbind reverses that and works only once, because it drops its reference to
 * the target.
 */
package com.seltavo.ipassport.Wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.ipassport.R;

public class OpenAccount_ViewBinding<T extends OpenAccount> implements Unbinder {
  /**
   * Holds the bound activity so unbind can reach it; it becomes null after unbind, which marks the
   * bindings as cleared.
   */
  protected T target;

  @UiThread
  public OpenAccount_ViewBinding(T target, View source) {
    this.target = target;

    // The bar is a plain View field, so no type check is needed; the quoted field name appears
    // only in the exception thrown when the id is missing.
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    // Each typed lookup throws if the id is absent or the view is not of the given class, so a
    // layout change shows up at bind time.
    target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'rightView'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.edOpenBacknum = Utils.findRequiredViewAsType(source, R.id.ed_open_backnum, "field 'edOpenBacknum'", EditText.class);
    target.edOpenPhonenum = Utils.findRequiredViewAsType(source, R.id.ed_open_phonenum, "field 'edOpenPhonenum'", EditText.class);
    target.edOpenVerifica = Utils.findRequiredViewAsType(source, R.id.ed_open_verifica, "field 'edOpenVerifica'", EditText.class);
    target.lineOpenButVerifica = Utils.findRequiredViewAsType(source, R.id.line_open_but_verifica, "field 'lineOpenButVerifica'", LinearLayout.class);
    target.lineOpenButOpen = Utils.findRequiredViewAsType(source, R.id.line_open_but_open, "field 'lineOpenButOpen'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewBarAdd = null;
    target.backHome = null;
    target.title = null;
    target.rightView = null;
    target.rlTitle = null;
    target.llTitle = null;
    target.edOpenBacknum = null;
    target.edOpenPhonenum = null;
    target.edOpenVerifica = null;
    target.lineOpenButVerifica = null;
    target.lineOpenButOpen = null;

    this.target = null;
  }
}
