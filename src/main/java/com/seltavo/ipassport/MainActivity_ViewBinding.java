/*
 * Fills MainActivity's view fields from a source view by id and clears them again. The constructor
 * looks up each id with findRequiredView or findRequiredViewAsType, which throw with the given
 * field description if the view is missing or of the wrong type. unbind sets every bound field and
 * the target to null; a second call throws IllegalStateException because the target is already
 * gone. The type parameter lets the same binding serve subclasses of MainActivity.
 */
package com.seltavo.ipassport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Bound as a plain View, so no type check is done for this field.
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    target.lineMainFragment = Utils.findRequiredViewAsType(source, R.id.line_main_fragment, "field 'lineMainFragment'", LinearLayout.class);
    target.mainBottomBar = Utils.findRequiredViewAsType(source, R.id.main_bottom_bar, "field 'mainBottomBar'", LinearLayout.class);
    target.lineMainBottomButA = Utils.findRequiredViewAsType(source, R.id.line_main_bottom_but_a, "field 'lineMainBottomButA'", LinearLayout.class);
    target.lineMainBottomButB = Utils.findRequiredViewAsType(source, R.id.line_main_bottom_but_b, "field 'lineMainBottomButB'", LinearLayout.class);
    target.lineMainBottomButC = Utils.findRequiredViewAsType(source, R.id.line_main_bottom_but_c, "field 'lineMainBottomButC'", LinearLayout.class);
    target.lineMainBottomButD = Utils.findRequiredViewAsType(source, R.id.line_main_bottom_but_d, "field 'lineMainBottomButD'", LinearLayout.class);
    target.tabbarImgA = Utils.findRequiredViewAsType(source, R.id.tabbar_img_a, "field 'tabbarImgA'", ImageView.class);
    target.tabbarTvA = Utils.findRequiredViewAsType(source, R.id.tabbar_tv_a, "field 'tabbarTvA'", TextView.class);
    target.tabbarImgB = Utils.findRequiredViewAsType(source, R.id.tabbar_img_b, "field 'tabbarImgB'", ImageView.class);
    target.tabbarTvB = Utils.findRequiredViewAsType(source, R.id.tabbar_tv_b, "field 'tabbarTvB'", TextView.class);
    target.tabbarImgC = Utils.findRequiredViewAsType(source, R.id.tabbar_img_c, "field 'tabbarImgC'", ImageView.class);
    target.tabbarTvC = Utils.findRequiredViewAsType(source, R.id.tabbar_tv_c, "field 'tabbarTvC'", TextView.class);
    target.tabbarImgD = Utils.findRequiredViewAsType(source, R.id.tabbar_img_d, "field 'tabbarImgD'", ImageView.class);
    target.tabbarTvD = Utils.findRequiredViewAsType(source, R.id.tabbar_tv_d, "field 'tabbarTvD'", TextView.class);
    target.imgButEid = Utils.findRequiredViewAsType(source, R.id.img_but_eid, "field 'imgButEid'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise clear fields of an activity that may
    // have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewBarAdd = null;
    target.lineMainFragment = null;
    target.mainBottomBar = null;
    target.lineMainBottomButA = null;
    target.lineMainBottomButB = null;
    target.lineMainBottomButC = null;
    target.lineMainBottomButD = null;
    target.tabbarImgA = null;
    target.tabbarTvA = null;
    target.tabbarImgB = null;
    target.tabbarTvB = null;
    target.tabbarImgC = null;
    target.tabbarTvC = null;
    target.tabbarImgD = null;
    target.tabbarTvD = null;
    target.imgButEid = null;

    // Cleared last, after the fields, so the guard above fires on any later call.
    this.target = null;
  }
}
