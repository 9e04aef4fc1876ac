/*
 * GLSurfaceView renderer whose callbacks, run on the GL thread, only log; nothing is drawn, so the
 * surface shows no content of its own.
 */
package com.seltavo.finder;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class FinderRenderer
implements GLSurfaceView.Renderer
{
	FinderRenderer(FinderView finderView) {
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
		Log.d(FinderView.logTag, "******MyFinderView-showFinderView::onDrawFrame****");
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d(FinderView.logTag, "******MyFinderView-showFinderView::onSurfaceChanged****");
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d(FinderView.logTag, "******MyFinderView-showFinderView::onSurfaceCreated****");
	}
}
