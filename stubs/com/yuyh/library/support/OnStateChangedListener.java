/*
 * Stand-in for EasyGuide (com.yuyh.library, the new-user guide overlay; not on Maven Central):
 * what the guide tells the app.
 */
package com.yuyh.library.support;

import android.view.View;

public interface OnStateChangedListener {

    void onShow();

    void onDismiss();

    void onHeightlightViewClick(View view);
}
