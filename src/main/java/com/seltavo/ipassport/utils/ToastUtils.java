package com.seltavo.ipassport.utils;

import android.widget.Toast;

/** Short toasts through the application context that Utils.init stored. */
public final class ToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
