/*
 * Autofocus callback that, whether focus succeeded or not, posts the overlay's autoFocusTask on
 * its handler one second later, so autofocus repeats about once a second.
 */
package com.seltavo.finder;

import android.hardware.Camera;

final class FocusCallback
implements Camera.AutoFocusCallback
{
	private CameraOverlay owner;

	FocusCallback(CameraOverlay cameraOverlay)
	{
		this.owner = cameraOverlay;
	}

	@Override
	public final void onAutoFocus(boolean paramAnonymousBoolean, Camera camera) {
		CameraOverlay localCameraOverlay = this.owner;
		localCameraOverlay.handler.postDelayed(localCameraOverlay.autoFocusTask, 1000L);
	}
}
