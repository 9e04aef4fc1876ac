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
import com.seltavo.ipassport.utils.OpenListView;

/**
 * Assigns Activity_ConList's view fields from the layout; a missing id or a view of another type
 * throws, naming the field.
 */
public class Activity_ConList_ViewBinding<T extends Activity_ConList> implements Unbinder {
    protected T target;

    @UiThread
    public Activity_ConList_ViewBinding(T target, View source) {
        this.target = target;

        target.backHome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'backHome'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'rightView'", ImageView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.pdfFileList = Utils.findRequiredViewAsType(source, R.id.pdf_file_list, "field 'pdfFileList'", OpenListView.class);
        target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backHome = null;
        target.title = null;
        target.rightView = null;
        target.rlTitle = null;
        target.llTitle = null;
        target.pdfFileList = null;
        target.viewBarAdd = null;

        this.target = null;
    }
}
