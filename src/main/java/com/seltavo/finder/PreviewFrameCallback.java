/*
 * Receives camera preview frames and starts at most one DecodeTask at a time. The overlay's
 * previewing flag is the gate: it is cleared here and set again by DecodeTask when a scan finds
 * nothing.
 */
package com.seltavo.finder;

import android.hardware.Camera;
import android.util.Log;

final class PreviewFrameCallback
implements Camera.PreviewCallback
{
	private CameraOverlay owner;

	PreviewFrameCallback(CameraOverlay cameraOverlay)
	{
		this.owner = cameraOverlay;
	}

	@Override
	public final void onPreviewFrame(byte[] paramArrayOfByte, Camera camera) {
		if (paramArrayOfByte == null) {
			Log.d(CameraOverlay.logTag, "******FinderView-onPreviewFrame-[data == null]****");
			return;
		}

		Log.d(CameraOverlay.logTag, "******FinderView-onPreviewFrame****");
		if (this.owner.previewing) {
			// Cleared before decoding so frames arriving meanwhile are dropped rather than queued.
			this.owner.previewing = false;
			Camera.Size localSize = camera.getParameters().getPreviewSize();
			// Autofocus is cancelled while this frame is decoded.
			this.owner.cancelAutoFocus();
			PreviewFrame localPreviewFrame = new PreviewFrame(this.owner, paramArrayOfByte, localSize);
			this.owner.decodeTask = new DecodeTask(this.owner, (byte) 0);
			this.owner.decodeTask.execute(new PreviewFrame[] { localPreviewFrame });
		}
	}
}
