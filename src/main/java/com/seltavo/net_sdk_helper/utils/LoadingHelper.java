package com.seltavo.net_sdk_helper.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/** The one progress dialog that the SDK helpers show while a request runs. */
public class LoadingHelper {

    private static LoadingHelper instance;

    private Dialog dialog;

    public static synchronized LoadingHelper getInstance() {
        if (instance == null) {
            instance = new LoadingHelper();
        }
        return instance;
    }

    /** Shows the message over the given screen, replacing a dialog still shown. */
    public void showLoadingDialog(Context context, String message) {
        dismissLoadingDialog();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return; // a dialog needs a live screen to show over
        }
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setCancelable(false);
        progress.show();
        dialog = progress;
    }

    /** Closes the dialog; nothing happens when none is shown. */
    public void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its screen is already gone
            }
        }
        dialog = null;
    }
}
