package com.seltavo.finder;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.Timer;

/**
 * The scanner's camera and viewfinder frame: opens the back camera, feeds each preview frame to
 * DecodeTask and keeps autofocus running. When the camera can't be opened, PermissionHintTask
 * tells the listener.
 */
public class CameraOverlay extends View {

	static String logTag = "seltavo-sdk";
	static ScanListener listener = null;

	boolean previewing = false;
	Camera camera = null;
	FocusCallback focusCallback = new FocusCallback(this);
	Handler handler = new Handler(Looper.getMainLooper());
	AutoFocusTask autoFocusTask = new AutoFocusTask(this);
	DecodeTask decodeTask = null;

	private final Paint framePaint = new Paint();

	public CameraOverlay(Activity activity, GLSurfaceView preview, FinderView finderView) {
		super(activity);
		framePaint.setColor(Color.GREEN);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(6);
		try {
			camera = Camera.open();
			camera.setPreviewTexture(new SurfaceTexture(0));
			camera.setPreviewCallback(new PreviewFrameCallback(this));
			camera.startPreview();
			previewing = true;
			handler.post(autoFocusTask);
		} catch (Exception e) {
			Log.d(logTag, "******CameraOverlay-open camera failed::" + e);
			release();
			new Timer().schedule(new PermissionHintTask(this), 500);
		}
	}

	static void setListener(ScanListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int side = Math.min(getWidth(), getHeight()) * 2 / 3;
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		canvas.drawRect(left, top, left + side, top + side, framePaint);
	}

	void cancelAutoFocus() {
		handler.removeCallbacks(autoFocusTask);
		if (camera != null) {
			camera.cancelAutoFocus();
		}
	}

	public void stopPreview() {
		previewing = false;
		handler.removeCallbacks(autoFocusTask);
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
		}
	}

	public void release() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
}
