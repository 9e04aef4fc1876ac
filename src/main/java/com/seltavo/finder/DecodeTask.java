/*
 * Runs the native scan on one preview frame off the UI thread. Its result is then handled on the
 * UI thread: a decoded code stops the preview and is reported, and any other result reopens the
 * gate for the next frame.
 */
package com.seltavo.finder;

import android.os.AsyncTask;
import android.util.Log;

import com.seltavo.view.SDKHelper;

final class DecodeTask
extends AsyncTask
{
	private CameraOverlay owner;

	private DecodeTask(CameraOverlay cameraOverlay)
	{
		this.owner = cameraOverlay;
	}

	DecodeTask(CameraOverlay cameraOverlay, byte unused)
	{
		this(cameraOverlay);
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfParams) {
		PreviewFrame previewFrame = ((PreviewFrame[])paramArrayOfParams)[0];
		// Width and height come from the preview size read when the frame arrived, and the int
		// result is boxed into the Integer read in onPostExecute.
		int nRet = SDKHelper.nativeScanImage(previewFrame.data, previewFrame.size.width, previewFrame.size.height);
		Log.d(CameraOverlay.logTag, "******nRet::" + nRet);
		return nRet;
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		Integer localInteger = (Integer)paramObject;
		super.onPostExecute(localInteger);
		Log.d(CameraOverlay.logTag, "******onPostExecute******");
		// 1 means a code was decoded; otherwise accept the next preview frame
		if (localInteger.intValue() == 1) {
			this.owner.stopPreview();
            if (CameraOverlay.listener != null)
            	CameraOverlay.listener.onQRDecodeResult("1");
		}
		else {
            // Reopens the gate that PreviewFrameCallback closed; without it no later frame would
            // be decoded after a miss.
            this.owner.previewing = true;
		}
	}
}
