/*
 * Wires a MyEidMainActivity's view fields to the views of an inflated layout through Butter Knife,
 * and releases them again. The constructor looks up each of the nineteen ids in source and writes
 * the view straight into the target's matching field, so the layout must contain every id. unbind
 * clears the same fields and then its own reference, which makes it a one-shot call per binding.
 */
package com.seltavo.ipassport.H5Application;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.ipassport.R;

public class MyEidMainActivity_ViewBinding<T extends MyEidMainActivity> implements Unbinder {
  /**
   * Held only until unbind; its null value afterwards is the "already cleared" marker checked
   * there.
   */
  protected T target;

  /**
   * Runs on the UI thread. Each findRequired call throws if the id is absent from source, and the
   * AsType variant also throws when the view is not of the given class, so a layout mismatch fails
   * here instead of later. The quoted text names the field in that error message.
   */
  @UiThread
  public MyEidMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Kept as a plain View with no type check, so any widget under this id is accepted.
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    target.mainTopImgBut = Utils.findRequiredViewAsType(source, R.id.main_top_img_but, "field 'mainTopImgBut'", ImageView.class);
    target.lineButNfc = Utils.findRequiredViewAsType(source, R.id.line_but_nfc, "field 'lineButNfc'", LinearLayout.class);
    target.lineButEidInfo = Utils.findRequiredViewAsType(source, R.id.line_but_eid_info, "field 'lineButEidInfo'", LinearLayout.class);
    target.lineButNfcs = Utils.findRequiredViewAsType(source, R.id.line_but_nfcs, "field 'lineButNfcs'", LinearLayout.class);
    target.lineButBmsh = Utils.findRequiredViewAsType(source, R.id.line_but_bmsh, "field 'lineButBmsh'", LinearLayout.class);
    target.lineButXywy = Utils.findRequiredViewAsType(source, R.id.line_but_xywy, "field 'lineButXywy'", LinearLayout.class);
    target.lineButSet = Utils.findRequiredViewAsType(source, R.id.line_but_set, "field 'lineButSet'", LinearLayout.class);
    target.mainZjsd = Utils.findRequiredViewAsType(source, R.id.main_zjsd, "field 'mainZjsd'", LinearLayout.class);
    target.zx = Utils.findRequiredViewAsType(source, R.id.zx, "field 'zx'", LinearLayout.class);
    target.lineKdyDj = Utils.findRequiredViewAsType(source, R.id.line_kdy_dj, "field 'lineKdyDj'", LinearLayout.class);
    target.numSzmw = Utils.findRequiredViewAsType(source, R.id.num_szmw, "field 'numSzmw'", LinearLayout.class);
    target.chagePass = Utils.findRequiredViewAsType(source, R.id.chage_pass, "field 'chagePass'", LinearLayout.class);
    target.qrSm = Utils.findRequiredViewAsType(source, R.id.qr_sm, "field 'qrSm'", LinearLayout.class);
    target.lineGr = Utils.findRequiredViewAsType(source, R.id.line_gr, "field 'lineGr'", LinearLayout.class);
    target.lineFwyy = Utils.findRequiredViewAsType(source, R.id.line_fwyy, "field 'lineFwyy'", LinearLayout.class);
    target.lineYqfk = Utils.findRequiredViewAsType(source, R.id.line_yqfk, "field 'lineYqfk'", LinearLayout.class);
    target.lineButBrief = Utils.findRequiredViewAsType(source, R.id.line_but_brief, "field 'lineButBrief'", LinearLayout.class);
    target.lineMainBut = Utils.findRequiredViewAsType(source, R.id.line_main_but, "field 'lineMainBut'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached by a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewBarAdd = null;
    target.mainTopImgBut = null;
    target.lineButNfc = null;
    target.lineButEidInfo = null;
    target.lineButNfcs = null;
    target.lineButBmsh = null;
    target.lineButXywy = null;
    target.lineButSet = null;
    target.mainZjsd = null;
    target.zx = null;
    target.lineKdyDj = null;
    target.numSzmw = null;
    target.chagePass = null;
    target.qrSm = null;
    target.lineGr = null;
    target.lineFwyy = null;
    target.lineYqfk = null;
    target.lineButBrief = null;
    target.lineMainBut = null;

    // Dropped last, so the activity is no longer referenced from here and the check above is
    // armed.
    this.target = null;
  }
}
