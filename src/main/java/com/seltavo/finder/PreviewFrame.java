/*
 * Pairs one preview frame's byte array, kept by reference, with the preview size it was captured
 * at.
 */
package com.seltavo.finder;

import android.hardware.Camera;

final class PreviewFrame
{
	public byte[] data;
	public Camera.Size size;

	public PreviewFrame(CameraOverlay cameraOverlay, byte[] paramArrayOfByte, Camera.Size paramSize)
	{
		this.data = paramArrayOfByte;
		this.size = paramSize;
	}
}
