/*
 * Shows a permission request for a single permission when the dialog button it is attached to is
 * clicked.
 */
package com.seltavo.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRequestListener implements DialogInterface.OnClickListener {
    private final String permission;
    private final int requestCode;
    private final Object activity;

    PermissionRequestListener(Object activity, String permission, int requestCode) {
        this.activity = activity;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // activity must be an Activity instance, or this cast throws ClassCastException.
        ActivityCompat.requestPermissions((Activity) this.activity,
                new String[]{permission}, requestCode);
    }
}
