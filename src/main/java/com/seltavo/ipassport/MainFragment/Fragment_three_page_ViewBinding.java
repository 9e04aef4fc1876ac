/*
 * Connects Fragment_three_page to its layout: the constructor looks up every view the fragment
 * declares with @BindView inside the given root view and writes it straight into the fragment's
 * fields, and unbind writes null back into the same fields. The fields must stay non-private and
 * in this package for these direct assignments to compile. Each lookup pairs a resource id with
 * the field name used in error text, and the type check makes a view of the wrong class fail here
 * instead of at first use.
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

/**
 * T lets subclasses of the fragment reuse this binding while keeping their own type for target.
 */
public class Fragment_three_page_ViewBinding<T extends Fragment_three_page> implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind; null marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public Fragment_three_page_ViewBinding(T target, View source) {
    this.target = target;

    // viewBarAdd is the only lookup without a type check, since its field is a plain View.
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'rightView'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.lineConMb = Utils.findRequiredViewAsType(source, R.id.line_con_mb, "field 'lineConMb'", LinearLayout.class);
    target.lineConSs = Utils.findRequiredViewAsType(source, R.id.line_con_ss, "field 'lineConSs'", LinearLayout.class);
    target.lineConDc = Utils.findRequiredViewAsType(source, R.id.line_con_dc, "field 'lineConDc'", LinearLayout.class);
    target.recyContractDq = Utils.findRequiredViewAsType(source, R.id.recy_contract_dq, "field 'recyContractDq'", RecyclerView.class);
    target.relaListDq = Utils.findRequiredViewAsType(source, R.id.rela_list_dq, "field 'relaListDq'", RelativeLayout.class);
    target.relaButDq = Utils.findRequiredViewAsType(source, R.id.rela_but_dq, "field 'relaButDq'", RelativeLayout.class);
    target.relaButWc = Utils.findRequiredViewAsType(source, R.id.rela_but_wc, "field 'relaButWc'", RelativeLayout.class);
    target.relaButZf = Utils.findRequiredViewAsType(source, R.id.rela_but_zf, "field 'relaButZf'", RelativeLayout.class);
    target.relaButWcS = Utils.findRequiredViewAsType(source, R.id.rela_but_wc_s, "field 'relaButWcS'", RelativeLayout.class);
    target.relaButZfS = Utils.findRequiredViewAsType(source, R.id.rela_but_zf_s, "field 'relaButZfS'", RelativeLayout.class);
    target.relaBottomXy = Utils.findRequiredViewAsType(source, R.id.rela_bottom_xy, "field 'relaBottomXy'", RelativeLayout.class);
    target.imgContractDq = Utils.findRequiredViewAsType(source, R.id.img_contract_dq, "field 'imgContractDq'", ImageView.class);
    target.imgContractWc = Utils.findRequiredViewAsType(source, R.id.img_contract_wc, "field 'imgContractWc'", ImageView.class);
    target.imgContractZf = Utils.findRequiredViewAsType(source, R.id.img_contract_zf, "field 'imgContractZf'", ImageView.class);
    target.recyContractWc = Utils.findRequiredViewAsType(source, R.id.recy_contract_wc, "field 'recyContractWc'", RecyclerView.class);
    target.relaListWc = Utils.findRequiredViewAsType(source, R.id.rela_list_wc, "field 'relaListWc'", RelativeLayout.class);
    target.recyContractZf = Utils.findRequiredViewAsType(source, R.id.recy_contract_zf, "field 'recyContractZf'", RecyclerView.class);
    target.relaListZf = Utils.findRequiredViewAsType(source, R.id.rela_list_zf, "field 'relaListZf'", RelativeLayout.class);
    target.tvPageThreeDq = Utils.findRequiredViewAsType(source, R.id.tv_page_three_dq, "field 'tvPageThreeDq'", TextView.class);
    target.tvPageThreeYq = Utils.findRequiredViewAsType(source, R.id.tv_page_three_yq, "field 'tvPageThreeYq'", TextView.class);
    target.tvPageThreeZf = Utils.findRequiredViewAsType(source, R.id.tv_page_three_zf, "field 'tvPageThreeZf'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewBarAdd = null;
    target.backHome = null;
    target.title = null;
    target.rightView = null;
    target.rlTitle = null;
    target.llTitle = null;
    target.lineConMb = null;
    target.lineConSs = null;
    target.lineConDc = null;
    target.recyContractDq = null;
    target.relaListDq = null;
    target.relaButDq = null;
    target.relaButWc = null;
    target.relaButZf = null;
    target.relaButWcS = null;
    target.relaButZfS = null;
    target.relaBottomXy = null;
    target.imgContractDq = null;
    target.imgContractWc = null;
    target.imgContractZf = null;
    target.recyContractWc = null;
    target.relaListWc = null;
    target.recyContractZf = null;
    target.relaListZf = null;
    target.tvPageThreeDq = null;
    target.tvPageThreeYq = null;
    target.tvPageThreeZf = null;

    // Cleared last, which releases the fragment and arms the check above for any later call.
    this.target = null;
  }
}
