/*
 * Timer task that reports a fixed hint through onQRDecodeResult, the decode-result callback; it
 * does nothing without a listener.
 */
package com.seltavo.finder;

import java.util.TimerTask;

final class PermissionHintTask extends TimerTask {

	PermissionHintTask(CameraOverlay cameraOverlay) {
	}

	@Override
	public final void run()
	{
		if (CameraOverlay.listener != null)
			CameraOverlay.listener.onQRDecodeResult("请确认照相机和权限正常开启!");
	}
}
