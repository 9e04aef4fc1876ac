package com.seltavo.ipassport.MainFragment.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/** One leaf of the CurlView book: a texture and a colour for each side. */
public class CurlPage {

    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;
    public static final int SIDE_BOTH = 3;

    private Bitmap frontTexture, backTexture;
    private int frontColor = Color.WHITE, backColor = Color.WHITE;

    /** The side's colour is painted under its texture. */
    public void setColor(int color, int side) {
        if ((side & SIDE_FRONT) != 0) frontColor = color;
        if ((side & SIDE_BACK) != 0) backColor = color;
    }

    public void setTexture(Bitmap texture, int side) {
        if ((side & SIDE_FRONT) != 0) frontTexture = texture;
        if ((side & SIDE_BACK) != 0) backTexture = texture;
    }

    /** Draws one side into rect; the back is seen mirrored, as through a turned leaf. */
    void draw(Canvas canvas, RectF rect, int side) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColor(side == SIDE_BACK ? backColor : frontColor);
        canvas.drawRect(rect, paint);
        Bitmap texture = side == SIDE_BACK ? backTexture : frontTexture;
        if (texture == null) return;
        canvas.save();
        if (side == SIDE_BACK) canvas.scale(-1, 1, rect.centerX(), rect.centerY());
        canvas.drawBitmap(texture, null, rect, paint);
        canvas.restore();
    }
}
