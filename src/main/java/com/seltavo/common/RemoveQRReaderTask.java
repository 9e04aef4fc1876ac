/*
 * Runnable that dismisses the helper's finder view if one has been created; the field itself stays
 * set.
 */
package com.seltavo.common;

final class RemoveQRReaderTask implements Runnable {
    private SDKQRViewHelper helper;

    RemoveQRReaderTask(SDKQRViewHelper paramSDKQRViewHelper) {
        this.helper = paramSDKQRViewHelper;
    }

    @Override
    public final void run() {
        if (this.helper.mFinderView != null) {
            this.helper.mFinderView.dismiss();
        }
    }
}
