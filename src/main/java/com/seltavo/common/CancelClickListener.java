/*
 * Click handler that closes the owning DialogUtil's dialog when one exists and is showing;
 * otherwise a click does nothing.
 */
package com.seltavo.common;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    private DialogUtil owner;

    CancelClickListener(DialogUtil owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.dialog != null && this.owner.dialog.isShowing())
            this.owner.dialog.dismiss();

    }
}
