/*
 * Click handler for the shown QR image's button: it posts removal of the image view and then the
 * close notice to native code, both through the helper reached via the task.
 */
package com.seltavo.common;

import android.view.View;

import com.seltavo.config.SdkConstants;

final class QRImageButtonListener implements android.view.View.OnClickListener {

    private ShowQRImageTask imageTask;

    QRImageButtonListener(ShowQRImageTask paramShowQRImageTask) {
        this.imageTask = paramShowQRImageTask;
    }

    @Override
    public final void onClick(View paramView) {
        Logger.logWithTag(SdkConstants.tag, "******btn.setOnClickListener****");
        this.imageTask.helper.removeQRImg();
        this.imageTask.helper.notifyRemoveQRImg();
    }
}
