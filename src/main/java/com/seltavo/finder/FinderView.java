/*
 * Builds the scanner screen and tears it down. show stacks three full-screen layers in one
 * FrameLayout: the GL preview, then CameraOverlay, then a container holding a transparent cancel
 * button. That frame becomes the activity's content view. dismiss needs show to have run first,
 * since it stops and releases the overlay before removing each layer.
 */
package com.seltavo.finder;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class FinderView {

	static String logTag = "seltavo-sdk";
	
	private Activity activity = null;
	private int scanMode;
	private int scanSize;

	private CameraOverlay overlay = null;

	private RelativeLayout buttonContainer = null;
	private Button cancelButton = null;
	private GLSurfaceView preview = null;
	
	public FinderView(
			Activity activity, int scanMode, int scanSize) {
		this.activity = activity;
		this.scanMode = scanMode;
		this.scanSize = scanSize;
	}

	public void show() {
		FrameLayout root = new FrameLayout(activity);

		preview = new PreviewSurface(activity);

		Log.d(logTag, "******MyFinderView-showFinderView::setRenderer****");

		preview.setRenderer(new FinderRenderer(this));
		// -1 is MATCH_PARENT and gravity 17 is Gravity.CENTER, so the preview fills the frame,
		// centred.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, -1);
		flp.gravity = 17;
		root.addView(preview, flp);

		overlay = new CameraOverlay(activity, preview, this);
		root.addView(overlay, new FrameLayout.LayoutParams(-1, -1, 17));

		cancelButton = new Button(this.activity);
		cancelButton.setText("取消");
		// -1 is opaque white text, and a background alpha of 0 leaves only the label visible.
		cancelButton.setTextColor(-1);
		cancelButton.getBackground().setAlpha(0);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		buttonContainer = new RelativeLayout(this.activity);
		RelativeLayout.LayoutParams paramsExpand = new RelativeLayout.LayoutParams(
				-2, -2);
		// Rules 12 and 14 are ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL, so the button sits
		// bottom-centre, 100 px above the edge.
		paramsExpand.addRule(12);
		paramsExpand.addRule(14);
		paramsExpand.setMargins(0, 0, 0, 100);

		buttonContainer.addView(this.cancelButton, paramsExpand);

		root.addView(buttonContainer, new FrameLayout.LayoutParams(-1, -1));

		this.activity.setContentView(root.getRootView());
	}

	public void setListener(ScanListener l) {
	    // Callbacks go through the static CameraOverlay listener, so the last listener set is the
	    // one every overlay task reports to.
	    CameraOverlay.setListener(l);
	}
	
	public void setCancelButtonVisible(boolean isVisble) {
		Log.d(logTag, "******setCancleBtnVisble-isVisble****" + isVisble);
		Log.d(logTag, "******setCancleBtnVisble-mCancleBtn****" + this.cancelButton);
		// Before show the button is null and this does nothing; 0 is VISIBLE and 8 is GONE, so a
		// hidden button takes no space.
		if (this.cancelButton != null)
			if (isVisble)
				this.cancelButton.setVisibility(0);
			else
				this.cancelButton.setVisibility(8);
	}
	
	public void dismiss() {
		this.overlay.stopPreview();
		this.overlay.release();

		ViewGroup parent = (ViewGroup)this.preview.getParent();
		parent.removeView(this.preview);
		this.preview = null;

		parent = (ViewGroup)this.overlay.getParent();
		parent.removeView(this.overlay);
		this.overlay = null;

		parent = (ViewGroup)this.buttonContainer.getParent();
		parent.removeView(this.buttonContainer);
		this.buttonContainer = null;
	}
}
