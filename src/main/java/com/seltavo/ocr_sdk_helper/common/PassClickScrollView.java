/*
 * Extends ScrollView, passing each of the four standard view constructors to the superclass and
 * adding no behavior. It therefore acts like ScrollView in code and in XML layouts. The
 * four-argument form needs API level 21 or later.
 */
package com.seltavo.ocr_sdk_helper.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PassClickScrollView extends ScrollView {


    public PassClickScrollView(Context context) {
        super(context);
    }

    public PassClickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassClickScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PassClickScrollView(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}
