package com.seltavo.face_sdk_helper.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toast, through the OCR helper's switchable ToastUtils2. */
public class ToastUtils2 {

    public static void show2(Context context, String text) {
        com.seltavo.ocr_sdk_helper.utils.ToastUtils2.showToast(context, text, Toast.LENGTH_SHORT);
    }
}
