/*
 * Connects the eleven annotated view fields of Activity_ConInfo to views found by id in the source
 * view, and clears them all again on unbind.
 */
package com.seltavo.ipassport.Contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.ipassport.R;

public class Activity_ConInfo_ViewBinding<T extends Activity_ConInfo> implements Unbinder {
    protected T target;

    @UiThread
    public Activity_ConInfo_ViewBinding(T target, View source) {
        this.target = target;

        target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
        // The AsType variant also checks the view's class and casts it, so changing a view type in
        // the layout must match the field type here.
        target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'rightView'", ImageView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.lineConinfoFragment = Utils.findRequiredViewAsType(source, R.id.line_coninfo_fragment, "field 'lineConinfoFragment'", LinearLayout.class);
        target.tvInfoButLeft = Utils.findRequiredViewAsType(source, R.id.tv_info_but_left, "field 'tvInfoButLeft'", TextView.class);
        target.lineInfoButLeft = Utils.findRequiredViewAsType(source, R.id.line_info_but_left, "field 'lineInfoButLeft'", LinearLayout.class);
        target.tvInfoButRight = Utils.findRequiredViewAsType(source, R.id.tv_info_but_right, "field 'tvInfoButRight'", TextView.class);
        target.lineInfoButRight = Utils.findRequiredViewAsType(source, R.id.line_info_but_right, "field 'lineInfoButRight'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewBarAdd = null;
        target.backHome = null;
        target.title = null;
        target.rightView = null;
        target.rlTitle = null;
        target.llTitle = null;
        target.lineConinfoFragment = null;
        target.tvInfoButLeft = null;
        target.lineInfoButLeft = null;
        target.tvInfoButRight = null;
        target.lineInfoButRight = null;

        this.target = null;
    }
}
