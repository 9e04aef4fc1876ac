/*
 * Connects the status bar spacer and the WebView of ContractH5Activity by id and throws on a
 * missing id. unbind clears both fields and throws if it is called a second time.
 */
package com.seltavo.ipassport.Contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.ipassport.R;

public class ContractH5Activity_ViewBinding<T extends ContractH5Activity> implements Unbinder {
    protected T target;

    @UiThread
    public ContractH5Activity_ViewBinding(T target, View source) {
        this.target = target;

        target.viewBarAdd = Utils.findRequiredView(source, R.id.view_bar_add, "field 'viewBarAdd'");
        target.storesWebview = Utils.findRequiredViewAsType(source, R.id.stores_webview, "field 'storesWebview'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewBarAdd = null;
        target.storesWebview = null;

        this.target = null;
    }
}
