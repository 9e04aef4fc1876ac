package com.seltavo.finder;

import android.app.Activity;
import android.opengl.GLSurfaceView;

/** The scanner's full-screen GL surface; FinderView sets its renderer. */
public class PreviewSurface extends GLSurfaceView {

	public PreviewSurface(Activity activity) {
		super(activity);
	}
}
