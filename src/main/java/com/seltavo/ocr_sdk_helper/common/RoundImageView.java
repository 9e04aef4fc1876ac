/*
 * Cuts the four corners of an ImageView to elliptical arcs. Each draw renders the normal view into
 * an offscreen ARGB bitmap and erases a wedge at every corner with a DST_OUT paint. It then copies
 * that bitmap to the real canvas, so the corners become transparent instead of being painted over.
 * The radii come from the RoundAngleImageView XML attributes in pixels, or default to 20 scaled by
 * screen density when the view is built in code.
 */
package com.seltavo.ocr_sdk_helper.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.seltavo.ocr_sdk_helper.R;

public class RoundImageView extends ImageView {

    /**
     * 圆角半径像素（左右）
     */
    private int roundWidth = 20;
    /**
     * 圆角半径像素（上下）
     */
    private int roundHeight = 20;

    /**
     * 四个角颜色
     */
    private Paint cornerPaint;
    /**
     * Has no transfer mode and is used only to copy the finished bitmap onto the screen canvas.
     */
    private Paint clearPaint;

    public RoundImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundImageView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundImageView(Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context,  AttributeSet attrs) {
        // From XML, a missing attribute falls back to 20 raw pixels, unscaled. Only the code path
        // scales by density, and the compound assignment truncates: 20 × 2.625 = 52.5 becomes 52.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            roundWidth = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundWidth, roundWidth);
            roundHeight = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundHeight, roundHeight);
            a.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            roundWidth *= density;
            roundHeight *= density;
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT removes destination pixels wherever the path is drawn, so only the paint's alpha
        // matters and the white color never shows.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        clearPaint = new Paint();
        clearPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {

        // Bitmap.createBitmap rejects zero or negative dimensions, so before layout gives the view
        // a size it is drawn normally, with square corners.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        //绘制原图
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas originalCanvas = new Canvas(bitmap);
        // Draws the whole view, background included, into the offscreen canvas, so the background
        // is cut at the corners too.
        super.draw(originalCanvas);

        drawTopLeftCorner(originalCanvas);
        drawBottomLeftCorner(originalCanvas);
        drawTopRightCorner(originalCanvas);
        drawBottomRightCorner(originalCanvas);

        canvas.drawBitmap(bitmap, 0, 0, clearPaint);

        bitmap.recycle();
    }

    /**
     * 绘制左上角
     *
     * @param canvas
     */
    private void drawTopLeftCorner(Canvas canvas) {
        // The path runs from (0, roundHeight) to the corner and across to (roundWidth, 0). The arc
        // then starts at the top of the oval 0..2·roundWidth by 0..2·roundHeight and sweeps back
        // 90° to (0, roundHeight), enclosing the wedge outside the curve. With 20 px radii the
        // oval box is 40×40.
        Path p = new Path();
        p.moveTo(0, roundHeight);
        p.lineTo(0, 0);
        p.lineTo(roundWidth, 0);
        p.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2), -90, -90);
        p.close();
        canvas.drawPath(p, cornerPaint);
    }

    /**
     * 绘制左下角
     *
     * @param canvas
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        // The arc starts at 90°, the bottom of the oval at (roundWidth, height), and sweeps to
        // 180°, ending at (0, height - roundHeight) where the path began.
        Path p2 = new Path();
        p2.moveTo(0, getHeight() - roundHeight);
        p2.lineTo(0, getHeight());
        p2.lineTo(roundWidth, getHeight());
        p2.arcTo(new RectF(0, getHeight() - roundHeight * 2, roundWidth * 2, getHeight()), 90, 90);
        p2.close();
        canvas.drawPath(p2, cornerPaint);
    }

    /**
     * 绘制右下角
     *
     * @param canvas
     */
    private void drawBottomRightCorner(Canvas canvas) {
        // The arc starts at 0°, the right side of the oval at (width, height - roundHeight), and
        // sweeps to 90°, ending at (width - roundWidth, height), the path's start.
        Path p3 = new Path();
        p3.moveTo(getWidth() - roundWidth, getHeight());
        p3.lineTo(getWidth(), getHeight());
        p3.lineTo(getWidth(), getHeight() - roundHeight);
        p3.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight() - roundHeight * 2, getWidth(), getHeight()), 0, 90);
        p3.close();
        canvas.drawPath(p3, cornerPaint);
    }

    /**
     * 绘制右上角
     *
     * @param canvas
     */
    private void drawTopRightCorner(Canvas canvas) {
        // The arc starts at -90°, the top of the oval at (width - roundWidth, 0), and sweeps to
        // 0°, ending at (width, roundHeight), the path's start.
        Path p4 = new Path();
        p4.moveTo(getWidth(), roundHeight);
        p4.lineTo(getWidth(), 0);
        p4.lineTo(getWidth() - roundWidth, 0);
        p4.arcTo(new RectF(getWidth() - roundWidth * 2, 0, getWidth(),
                0 + roundHeight * 2), -90, 90);
        p4.close();
        canvas.drawPath(p4, cornerPaint);
    }
}
