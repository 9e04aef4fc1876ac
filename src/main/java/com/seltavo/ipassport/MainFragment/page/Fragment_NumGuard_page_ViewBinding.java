/*
 * Binds the four view fields of Fragment_NumGuard_page to views found by id in the inflated
 * layout, and fails with an error naming the field when any of them is missing. unbind sets those
 * fields to null again.
 */
package com.seltavo.ipassport.MainFragment.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.ipassport.R;

public class Fragment_NumGuard_page_ViewBinding<T extends Fragment_NumGuard_page> implements Unbinder{

    protected T target;
    @UiThread
    public Fragment_NumGuard_page_ViewBinding(T target, View source){
        this.target = target;
        target.viewBarAdd = Utils.findRequiredView(source,R.id.view_bar_add,"field 'viewBarAdd'");
        target.butDw = Utils.findRequiredViewAsType(source,R.id.but_dw,"field 'butDw'",Button.class);
        target.tvJwd = Utils.findRequiredViewAsType(source,R.id.tv_jwd,"field 'tvJwd'",TextView.class);
        target.eidNumGuard = Utils.findRequiredViewAsType(source,R.id.eid_num_guard,"field 'eidNumGuard'",WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target=this.target;
        // A second unbind throws. After unbind the target's view fields are null, which is why
        // handlerStatus checks the WebView for null.
        if(target==null) throw new IllegalStateException("Bindings already cleared.");

        target.viewBarAdd = null;
        target.butDw = null;
        target.tvJwd = null;
        target.eidNumGuard = null;

        this.target = null;
    }
}
