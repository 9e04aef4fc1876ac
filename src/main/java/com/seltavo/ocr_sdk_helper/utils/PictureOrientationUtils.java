/*
 * Finds how far a photo is rotated and rotates a bitmap by a given angle. readPictureDegree asks
 * the media store for the Uri's orientation column first and reads the file's EXIF orientation tag
 * only if that query yields no row. The degree it returns can be passed straight to rotateBitmap.
 */
package com.seltavo.ocr_sdk_helper.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

public class PictureOrientationUtils {
    /**
     * 读取图片相机旋转角度
     */
    public static int readPictureDegree(Activity activity, Uri photoUri, String imagePath) {
        // Set when the media store returns a row, even one holding 0, so that EXIF is then
        // skipped.
        boolean getDegree = false;
        int degree = 0;

        System.out.println("readPictureDegree : photoUri = " + photoUri);
        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = null;
        try {
            // Any exception from the query is swallowed, and the EXIF fallback below runs instead.
            cursor = activity.getContentResolver().query(photoUri, orientationColumn, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                degree = cursor.getInt(0);
                getDegree = true;
                System.out.println("readPictureDegree : degree = " + degree);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!getDegree) {
            try {
                ExifInterface exifInterface = new ExifInterface(imagePath);
                // Missing tags default to normal, and flipped or transposed values also leave the
                // degree at 0.
                int propertyInt = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                System.out.println("readPictureDegree : orientation = " + propertyInt);
                if (propertyInt == ExifInterface.ORIENTATION_ROTATE_90) {
                    degree = 90;
                } else if (propertyInt == ExifInterface.ORIENTATION_ROTATE_180) {
                    degree = 180;
                } else if (propertyInt == ExifInterface.ORIENTATION_ROTATE_270) {
                    degree = 270;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The result is 0 when neither source gives a rotation.
        return degree;
    }

    /**
     * Bitmap图片旋转
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Filtering is on, and a 90 or 270 rotation swaps the output's width and height, so
        // 400x300 becomes 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
