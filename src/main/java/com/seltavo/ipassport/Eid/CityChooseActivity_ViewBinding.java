package com.seltavo.ipassport.Eid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.ipassport.R;
import com.seltavo.ipassport.utils.OpenListView;

public class CityChooseActivity_ViewBinding<T extends CityChooseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CityChooseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'rightView'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.messCityList = Utils.findRequiredViewAsType(source, R.id.mess_city_list, "field 'messCityList'", OpenListView.class);
    target.textDialogTs = Utils.findRequiredViewAsType(source, R.id.text_dialog_ts, "field 'textDialogTs'", TextView.class);
    target.addressScrll = Utils.findRequiredViewAsType(source, R.id.address_scrll, "field 'addressScrll'", ScrollView.class);
    target.textCitySelectDq = Utils.findRequiredViewAsType(source, R.id.text_city_select_dq, "field 'textCitySelectDq'", TextView.class);
    target.citySelect = Utils.findRequiredViewAsType(source, R.id.city_select, "field 'citySelect'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backHome = null;
    target.title = null;
    target.rightView = null;
    target.imageView4 = null;
    target.llTitle = null;
    target.viewBarAdd = null;
    target.rlTitle = null;
    target.messCityList = null;
    target.textDialogTs = null;
    target.addressScrll = null;
    target.textCitySelectDq = null;
    target.citySelect = null;

    this.target = null;
  }
}
