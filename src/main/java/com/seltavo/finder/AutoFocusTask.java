/*
 * Runnable that asks the overlay's camera for one autofocus pass; its focus callback posts this
 * task again, so focusing repeats.
 */
package com.seltavo.finder;

import android.util.Log;

final class AutoFocusTask
implements Runnable {
	private CameraOverlay owner;

	AutoFocusTask(CameraOverlay cameraOverlay) {
		this.owner = cameraOverlay;
	}

	@Override
	public final void run() {
		Log.d(CameraOverlay.logTag, "******FinderView-doAutoFocus-mPreviewing****" + this.owner.previewing);
		Log.d(CameraOverlay.logTag, "******FinderView-doAutoFocus-mCamera****" + String.valueOf(this.owner.camera));
		// With no open camera nothing is requested, and the repeat cycle stops here.
		if (this.owner.camera != null)
			this.owner.camera.autoFocus(this.owner.focusCallback);
	}
}
