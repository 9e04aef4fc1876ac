/*
 * Fills Fragment_set_page's five view fields from the layout's root view and clears them again.
 * The constructor looks up each id and checks its widget type, failing at once if a view is
 * missing or of another class. unbind nulls the same fields and drops the target; this is the
 * Unbinder the fragment stores from ButterKnife.bind and calls in onDestroyView.
 */
package com.seltavo.ipassport.MainFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.ipassport.R;

public class Fragment_set_page_ViewBinding<T extends Fragment_set_page> implements Unbinder {
  protected T target;

  @UiThread
  public Fragment_set_page_ViewBinding(T target, View source) {
    this.target = target;

    target.tvAppNameVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_name_version, "field 'tvAppNameVersion'", TextView.class);
    target.tvGongsiName = Utils.findRequiredViewAsType(source, R.id.tv_gongsi_name, "field 'tvGongsiName'", TextView.class);
    target.lineButVersionUpdate = Utils.findRequiredViewAsType(source, R.id.line_but_version_update, "field 'lineButVersionUpdate'", RelativeLayout.class);
    target.line_but_manager_cert = Utils.findRequiredViewAsType(source, R.id.line_but_manager_cert, "field 'line_but_manager_cert'", RelativeLayout.class);
    target.line_but_privacy = Utils.findRequiredViewAsType(source, R.id.line_but_privacy, "field 'line_but_privacy'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so calling it twice throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAppNameVersion = null;
    target.tvGongsiName = null;
    target.lineButVersionUpdate = null;
    target.line_but_manager_cert = null;
    target.line_but_privacy = null;

    // Clearing the target too means this binding no longer keeps the fragment reachable.
    this.target = null;
  }
}
