package com.seltavo.ipassport.MainFragment.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A book of pages from a PageProvider. A swipe to the left turns to the next page, to the right
 * back to the previous one. In SHOW_TWO_PAGES mode the back of the page before the current one
 * lies on the left half.
 */
public class CurlView extends View {

    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    public interface PageProvider {
        int getPageCount();

        /** Fills page (index) with textures of width x height pixels. */
        void updatePage(CurlPage page, int width, int height, int index);
    }

    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    public interface onGetCurrentIndexListener {
        void onGetCurrentIndex(int currentIndex);
    }

    private PageProvider pageProvider;
    private SizeChangedObserver sizeChangedObserver;
    private onGetCurrentIndexListener currentIndexListener;
    private boolean allowLastPageCurl = true;
    private int currentIndex;
    private int viewMode = SHOW_ONE_PAGE;
    /** left, top, right, bottom as parts of the view's size */
    private final RectF margins = new RectF();
    private CurlPage leftPage, rightPage;
    private float downX;

    public CurlView(Context context) {
        super(context);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
        updatePages();
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        sizeChangedObserver = observer;
    }

    public void setOnGetCurrentIndexListener(onGetCurrentIndexListener listener) {
        currentIndexListener = listener;
    }

    /** Whether the last page may be turned over too, leaving the book open at its end. */
    public void setAllowLastPageCurl(boolean allow) {
        allowLastPageCurl = allow;
    }

    public void setCurrentIndex(int index) {
        currentIndex = Math.max(0, index);
        updatePages();
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        updatePages();
    }

    public void setMargins(float left, float top, float right, float bottom) {
        margins.set(left, top, right, bottom);
        updatePages();
    }

    /** Reloads the pages (the provider may have new content). */
    public void onResume() {
        updatePages();
    }

    /** Lets go of the page textures while the view is not shown. */
    public void onPause() {
        leftPage = rightPage = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedObserver != null) sizeChangedObserver.onSizeChanged(w, h);
        updatePages();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > getWidth() / 8f) turn(dx < 0 ? 1 : -1);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void turn(int step) {
        if (pageProvider == null) return;
        int count = pageProvider.getPageCount();
        int last = allowLastPageCurl ? count : count - 1;
        int index = currentIndex + step;
        if (index < 0 || index > last) return;
        currentIndex = index;
        updatePages();
        if (currentIndexListener != null) currentIndexListener.onGetCurrentIndex(currentIndex);
    }

    private void updatePages() {
        leftPage = rightPage = null;
        RectF right = pageRect(), left = leftRect();
        if (pageProvider == null || right.isEmpty()) {
            invalidate();
            return;
        }
        int count = pageProvider.getPageCount();
        if (currentIndex < count) {
            rightPage = new CurlPage();
            pageProvider.updatePage(rightPage, (int) right.width(), (int) right.height(), currentIndex);
        }
        if (viewMode == SHOW_TWO_PAGES && currentIndex > 0 && currentIndex - 1 < count) {
            leftPage = new CurlPage();
            pageProvider.updatePage(leftPage, (int) left.width(), (int) left.height(), currentIndex - 1);
        }
        invalidate();
    }

    /** The current page: the whole view less margins, or its right half in two-page mode. */
    private RectF pageRect() {
        RectF r = bookRect();
        if (viewMode == SHOW_TWO_PAGES) r.left = r.centerX();
        return r;
    }

    private RectF leftRect() {
        RectF r = bookRect();
        r.right = r.centerX();
        return r;
    }

    private RectF bookRect() {
        int w = getWidth(), h = getHeight();
        return new RectF(w * margins.left, h * margins.top, w * (1 - margins.right), h * (1 - margins.bottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (leftPage != null) leftPage.draw(canvas, leftRect(), CurlPage.SIDE_BACK);
        if (rightPage != null) rightPage.draw(canvas, pageRect(), CurlPage.SIDE_FRONT);
    }
}
