/*
 * Bridges the QR finder and QR image views to the hosting activity. Every public action posts one
 * of the task runnables with runOnUiThread, so mContext must be an Activity. Scan callbacks first
 * post removal of the reader and then the task that finishes the activity with the outcome, and
 * the two run in that order.
 */
package com.seltavo.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.seltavo.config.SdkConstants;
import com.seltavo.finder.FinderView;
import com.seltavo.finder.ScanListener;

public class SDKQRViewHelper implements ScanListener {
    /**
     * These are static and overwritten by each constructor call, so all tasks use the context and
     * instance of the helper created last.
     */
    static Context mContext = null;
    static SDKQRViewHelper mInstance = null;
    private static Handler mSDKHandler = null;
    /**
     * Set by ShowQRReaderTask and ShowQRImageTask; only RemoveQRImageTask clears one of them,
     * mQRView.
     */
    FinderView mFinderView = null;
    View mQRView = null;

    public SDKQRViewHelper(Context context, Handler paramHandler) {
        mContext = context;
        mInstance = this;
        mSDKHandler = paramHandler;
    }

    final void notifyRemoveQRImg() {
        ((Activity) mContext).runOnUiThread(new QRCloseNotifyTask(this));
    }

    @Override
    public void onQRDecodeCancle() {
        Logger.logWithTag(SdkConstants.tag, "************onCancleQRDecode************");
        removeQRCodeReader();
        ((Activity) mContext).runOnUiThread(new ReturnFailTask(this));
    }

    @Override
    public void onQRDecodeResult(String paramString) {
        Logger.logWithTag(SdkConstants.tag, "************SDKLocalView-onQRDecodeResult************");
        removeQRCodeReader();
        ((Activity) mContext).runOnUiThread(new ReturnResultTask(this, paramString));
    }

    public void removeQRCodeReader() {
        ((Activity) mContext).runOnUiThread(new RemoveQRReaderTask(this));
    }

    public void removeQRImg() {
        ((Activity) mContext).runOnUiThread(new RemoveQRImageTask(this));
    }

    public void showQRCodeReader() {
        Logger.logWithTag(SdkConstants.tag, "******showQRCodeReader-mContext::****" + mContext);
        ((Activity) mContext).runOnUiThread(new ShowQRReaderTask(this));
    }

    public void showQRImag(byte[] paramArrayOfByte, int paramInt) {
        ((Activity) mContext).runOnUiThread(new ShowQRImageTask(this, paramArrayOfByte, paramInt));
    }
}
