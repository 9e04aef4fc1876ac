/*
 * Stand-in for EasyGuide (com.yuyh.library, the new-user guide overlay; not on Maven Central): a
 * dark layer over the activity's window with holes over the highlighted views and the tip views
 * placed on it. A tap on a highlighted view closes the guide and, with performViewClick, clicks
 * that view; a tap elsewhere closes it only with dismissAnyWhere. Taps never reach the screen
 * below otherwise.
 */
package com.yuyh.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yuyh.library.support.OnStateChangedListener;

import java.util.ArrayList;
import java.util.List;

public class EasyGuide {

    private static final int MASK = 0xB3000000;

    private final Activity activity;
    private final List<View> highlights;
    private final List<Integer> shapes;
    private final boolean performViewClick;
    private final boolean dismissAnyWhere;
    private final Layer layer;
    private OnStateChangedListener listener;

    private EasyGuide(Builder b) {
        activity = b.activity;
        highlights = b.highlights;
        shapes = b.shapes;
        performViewClick = b.performViewClick;
        dismissAnyWhere = b.dismissAnyWhere;
        layer = new Layer(activity);
        for (int i = 0; i < b.tips.size(); i++) {
            RelativeLayout.LayoutParams lp = b.tipParams.get(i);
            lp.leftMargin = b.tipX.get(i);
            lp.topMargin = b.tipY.get(i);
            layer.addView(b.tips.get(i), lp);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return layer.getParent() != null;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShow();
        }
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /** The highlighted view at a point of the screen, or null. */
    private View highlightAt(float x, float y) {
        for (View v : highlights) {
            if (screenRect(v).contains((int) x, (int) y)) {
                return v;
            }
        }
        return null;
    }

    private static Rect screenRect(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private class Layer extends RelativeLayout {

        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Layer(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(MASK);
            int[] self = new int[2];
            getLocationOnScreen(self);
            for (int i = 0; i < highlights.size(); i++) {
                Rect r = screenRect(highlights.get(i));
                r.offset(-self[0], -self[1]);
                // shape 1 is a rectangle, any other an oval
                if (shapes.get(i) == 1) {
                    canvas.drawRect(r, clear);
                } else {
                    canvas.drawOval(new RectF(r), clear);
                }
            }
            canvas.restoreToCount(saved);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            View hit = highlightAt(event.getRawX(), event.getRawY());
            if (hit != null) {
                dismiss();
                if (listener != null) {
                    listener.onHeightlightViewClick(hit);
                }
                if (performViewClick) {
                    hit.performClick();
                }
            } else if (dismissAnyWhere) {
                dismiss();
            }
            return true;
        }
    }

    public static class Builder {

        private final Activity activity;
        private final List<View> highlights = new ArrayList<>();
        private final List<Integer> shapes = new ArrayList<>();
        private final List<View> tips = new ArrayList<>();
        private final List<Integer> tipX = new ArrayList<>();
        private final List<Integer> tipY = new ArrayList<>();
        private final List<RelativeLayout.LayoutParams> tipParams = new ArrayList<>();
        private boolean performViewClick;
        private boolean dismissAnyWhere = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addHightArea(View view, int shape) {
            highlights.add(view);
            shapes.add(shape);
            return this;
        }

        /** A tip view at (x, y) of the screen. */
        public Builder addView(View view, int x, int y, RelativeLayout.LayoutParams params) {
            tips.add(view);
            tipX.add(x);
            tipY.add(y);
            tipParams.add(params);
            return this;
        }

        public Builder performViewClick(boolean perform) {
            performViewClick = perform;
            return this;
        }

        public Builder dismissAnyWhere(boolean dismiss) {
            dismissAnyWhere = dismiss;
            return this;
        }

        public EasyGuide build() {
            return new EasyGuide(this);
        }
    }
}
