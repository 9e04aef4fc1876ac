/*
 * Runnable that ends the helper's activity with result code 0 and a "result" extra of "fail",
 * which the helper posts when a scan is cancelled.
 */
package com.seltavo.common;

import android.app.Activity;
import android.content.Intent;

final class ReturnFailTask implements Runnable {
    ReturnFailTask(SDKQRViewHelper paramSDKQRViewHelper) {
    }

    @Override
    public final void run() {
        Intent localIntent = new Intent();
        localIntent.setFlags(65536);
        localIntent.putExtra("result", "fail");
        ((Activity) SDKQRViewHelper.mContext).setResult(0, localIntent);
        ((Activity) SDKQRViewHelper.mContext).finish();
    }
}
