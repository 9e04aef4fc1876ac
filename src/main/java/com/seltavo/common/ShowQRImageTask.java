/*
 * Runnable that builds a full-screen QR overlay on the UI thread. It inflates the "myqrview"
 * layout, draws the QR bitmap made from the given bytes into "iv_myqr", wires "btnOk" to close it,
 * and adds the view over the activity content. The inflated view is stored in the helper's mQRView
 * so RemoveQRImageTask can detach it later.
 */
package com.seltavo.common;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;

final class ShowQRImageTask implements Runnable {
    private final byte[] imageBytes;
    private final int imageSize;
    /**
     * Package-visible so QRImageButtonListener can reach the helper through this task.
     */
    SDKQRViewHelper helper;

    ShowQRImageTask(SDKQRViewHelper paramSDKQRViewHelper, byte[] paramArrayOfByte, int paramInt) {
        this.helper = paramSDKQRViewHelper;
        this.imageBytes = paramArrayOfByte;
        this.imageSize = paramInt;
    }

    @Override
    public final void run() {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((Activity) SDKQRViewHelper.mContext).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        float f1 = localDisplayMetrics.widthPixels;
        float f2 = localDisplayMetrics.heightPixels;
        // Resources are looked up by name at runtime, so the layout and ids must exist in the
        // app's resources.
        int j = DialogUtil.getResourceId(SDKQRViewHelper.mContext.getApplicationContext(), "layout", "myqrview");
        LayoutInflater layoutInflate = LayoutInflater.from(SDKQRViewHelper.mContext);
        this.helper.mQRView = layoutInflate.inflate(j, null);
        int k = DialogUtil.getResourceId(SDKQRViewHelper.mContext.getApplicationContext(), "id", "iv_myqr");
        ((ImageView) this.helper.mQRView.findViewById(k)).setImageBitmap(DialogUtil.createQrCode(this.imageBytes, this.imageSize, 500, 500));
        int l = DialogUtil.getResourceId(SDKQRViewHelper.mContext.getApplicationContext(), "id", "btnOk");
        ((Button) this.helper.mQRView.findViewById(l)).setOnClickListener(new QRImageButtonListener(this));
        float f3 = f1;
        float f4 = f2;
        // The layout size is the display's full pixel width and height, so the overlay covers the
        // window content.
        android.widget.FrameLayout.LayoutParams localLayoutParams = new android.widget.FrameLayout.LayoutParams((int) (double) f3, (int) (double) f4);
        ((Activity) SDKQRViewHelper.mContext).addContentView(this.helper.mQRView, localLayoutParams);
    }
}
