/*
 * Stand-in for the ZKTeco ID-reader library's photo decoder (com.zkteco.android.IDReader.a.a):
 * it turns the ID card's WLT-coded photo into a Bitmap, with base.dat and license.lic beside it.
 * The WLT codec can't be had here, so this decodes photos that come as ordinary image bytes
 * (JPEG, PNG) and gives null for anything else, as the library does for data it can't decode.
 */
package com.zkteco.android.IDReader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class a {

    public static Bitmap a(byte[] photo) {
        if (photo == null || photo.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(photo, 0, photo.length);
    }
}
