package com.seltavo.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;

/** The engine's own view: a GL surface in a frame, paused and resumed with its screen. */
public class CustomView {
    private final Context context;
    private GLSurfaceView surface;

    public CustomView(Context context) {
        this.context = context;
    }

    public FrameLayout createView() {
        FrameLayout frame = new FrameLayout(context);
        surface = new GLSurfaceView(context);
        frame.addView(surface, new FrameLayout.LayoutParams(-1, -1));
        return frame;
    }

    public void pause() {
        if (surface != null) {
            surface.onPause();
        }
    }

    public void resume() {
        if (surface != null) {
            surface.onResume();
        }
    }
}
