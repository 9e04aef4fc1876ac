/*
 * Provides the ButterKnife view binding for WelComeActivity. The constructor finds seven views in
 * source by id and assigns them to the target's fields. A missing view, or one of the wrong type,
 * fails with the field name in the message. unbind nulls those fields and drops the target, so a
 * second call throws IllegalStateException.
 */
package com.seltavo.ipassport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WelComeActivity_ViewBinding<T extends WelComeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WelComeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // viewBarAdd is a plain View field, so no type check is passed here, unlike the other lookups.
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    target.weltViewpager = Utils.findRequiredViewAsType(source, R.id.welt_viewpager, "field 'weltViewpager'", ViewPager.class);
    target.butLoginAppA = Utils.findRequiredViewAsType(source, R.id.but_login_app_a, "field 'butLoginAppA'", RelativeLayout.class);
    target.butLoginApp = Utils.findRequiredViewAsType(source, R.id.but_login_app, "field 'butLoginApp'", LinearLayout.class);
    target.textWelJupe = Utils.findRequiredViewAsType(source, R.id.text_wel_jupe, "field 'textWelJupe'", TextView.class);
    target.welcomeTextBottom = Utils.findRequiredViewAsType(source, R.id.welcome_text_bottom, "field 'welcomeTextBottom'", TextView.class);
    target.welRelaBottom = Utils.findRequiredViewAsType(source, R.id.wel_rela_bottom, "field 'welRelaBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewBarAdd = null;
    target.weltViewpager = null;
    target.butLoginAppA = null;
    target.butLoginApp = null;
    target.textWelJupe = null;
    target.welcomeTextBottom = null;
    target.welRelaBottom = null;

    // Clearing target is what makes a repeated unbind hit the exception above.
    this.target = null;
  }
}
