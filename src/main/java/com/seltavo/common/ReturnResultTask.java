/*
 * Runnable that ends the helper's activity with result code -1, putting the text from
 * onQRDecodeResult into the "result" extra for the activity that started it.
 */
package com.seltavo.common;

import android.app.Activity;
import android.content.Intent;

final class ReturnResultTask implements Runnable {
    private final String result;

    ReturnResultTask(SDKQRViewHelper helper, String str) {
        this.result = str;
    }

    @Override
    public final void run() {
        Intent localIntent = new Intent();
        localIntent.setFlags(65536);
        localIntent.putExtra("result", this.result);
        ((Activity) SDKQRViewHelper.mContext).setResult(-1, localIntent);
        ((Activity) SDKQRViewHelper.mContext).finish();
    }
}
