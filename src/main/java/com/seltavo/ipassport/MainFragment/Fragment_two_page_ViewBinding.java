package com.seltavo.ipassport.MainFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.ipassport.MainFragment.page.CurlView;
import com.seltavo.ipassport.R;

/**
 * Fills the view fields of Fragment_two_page by id from source, and clears them in unbind. A
 * missing id or a view of another type throws, naming the field.
 */
public class Fragment_two_page_ViewBinding<T extends Fragment_two_page> implements Unbinder {
  protected T target;

  @UiThread
  public Fragment_two_page_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.curl = Utils.findRequiredViewAsType(source, R.id.curl, "field 'curl'", CurlView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.relaIpass = Utils.findRequiredViewAsType(source, R.id.rela_ipass, "field 'relaIpass'", RelativeLayout.class);
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    target.rightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'rightView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.fl = null;
    target.curl = null;
    target.llTitle = null;
    target.backHome = null;
    target.rlTitle = null;
    target.relaIpass = null;
    target.viewBarAdd = null;
    target.rightView = null;

    this.target = null;
  }
}
