/*
 * Click handler that shakes the owner's message text when a callback is set, then closes the
 * owner's dialog if it is still showing.
 */
package com.seltavo.common;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    private DialogUtil owner;

    ConfirmClickListener(DialogUtil owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.callback != null) {
            this.owner.shake();
        }
        if (this.owner.dialog != null && this.owner.dialog.isShowing()) {
            this.owner.dialog.dismiss();
        }
    }
}
