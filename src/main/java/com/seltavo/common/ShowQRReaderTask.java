/*
 * Runnable that creates a FinderView sized to the display's pixel width and height, registers the
 * latest SDKQRViewHelper as its scan listener, and shows it.
 */
package com.seltavo.common;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.seltavo.config.SdkConstants;
import com.seltavo.finder.FinderView;

final class ShowQRReaderTask implements Runnable {
    private SDKQRViewHelper helper;

    ShowQRReaderTask(SDKQRViewHelper paramSDKQRViewHelper) {
        this.helper = paramSDKQRViewHelper;
    }

    @Override
    public final void run() {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((Activity) SDKQRViewHelper.mContext).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        Logger.logWithTag(SdkConstants.tag, "******showQRCodeReader-dm::****" + localDisplayMetrics);
        float f1 = localDisplayMetrics.widthPixels;
        float f2 = localDisplayMetrics.heightPixels;
        double d1 = f1;
        double d2 = f2;
        this.helper.mFinderView = new FinderView((Activity) SDKQRViewHelper.mContext, (int) d1, (int) d2);
        // The listener is the static mInstance, the helper created last, which can differ from
        // this task's helper if another was constructed since.
        this.helper.mFinderView.setListener(SDKQRViewHelper.mInstance);
        this.helper.mFinderView.show();
    }
}
