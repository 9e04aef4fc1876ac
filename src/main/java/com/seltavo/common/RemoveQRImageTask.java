/*
 * Runnable that detaches the helper's QR image view from its parent on the UI thread.
 */
package com.seltavo.common;

import android.view.ViewGroup;

final class RemoveQRImageTask implements Runnable {
    private SDKQRViewHelper helper;

    RemoveQRImageTask(SDKQRViewHelper paramSDKQRViewHelper) {
        this.helper = paramSDKQRViewHelper;
    }

    @Override
    public final void run() {
        if (this.helper.mQRView != null) {
            ((ViewGroup) this.helper.mQRView.getParent()).removeView(this.helper.mQRView);
            // Clearing the field makes a repeated run a no-op.
            this.helper.mQRView = null;
        }
    }
}
