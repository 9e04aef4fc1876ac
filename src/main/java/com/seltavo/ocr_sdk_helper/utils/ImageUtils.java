/*
 * Decodes an image file at a reduced sample size and can write the result to another path as a
 * full-quality JPEG. decodeScaledBitmap reads only the bounds first, then picks an integer
 * down-sampling factor by comparing the image's longer side with the matching view side.
 * compressImageFile chains that decode with saveBitmap, and can delete the source file afterwards.
 */
package com.seltavo.ocr_sdk_helper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import lombok.SneakyThrows;

public class ImageUtils {

    /**
     * 等比例放缩Bitmap
     *
     * @param screenWidth  视图的宽度
     * @param screenHeight 视图的高度
     */
    public static Bitmap decodeScaledBitmap(String pathName, float screenWidth, float screenHeight) {
        Bitmap bitmap;
        BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
        // Bounds-only pass: no pixels are decoded, but outWidth and outHeight are filled for the
        // ratio checks below.
        factoryOptions.inJustDecodeBounds = true;
        factoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(pathName, factoryOptions);

        int widthRatio = 1;
        int heightRatio = 1;
        factoryOptions.inJustDecodeBounds = false;

        if (factoryOptions.outWidth >= factoryOptions.outHeight) {
            // 横向
            if (factoryOptions.outWidth > screenWidth) {
                // The cast truncates, so a 4000-pixel-wide image in a 1080-wide view gives
                // 4000/1080 = 3.7, and the factor is 3.
                widthRatio = (int) (factoryOptions.outWidth / screenWidth);
            }
        } else if (factoryOptions.outWidth < factoryOptions.outHeight) {
            // 纵向
            if (factoryOptions.outHeight > screenHeight) {
                heightRatio = (int) (factoryOptions.outHeight / screenHeight);
            }
        }

        // Square images take the width branch and use widthRatio.
        if (factoryOptions.outWidth < factoryOptions.outHeight) {
            // 纵向
            factoryOptions.inSampleSize = heightRatio <= 0 ? 1 : heightRatio;
        } else {
            // If the bounds pass failed, both sizes hold the same value, so this branch runs and
            // the factor stays 1.
            factoryOptions.inSampleSize = widthRatio <= 0 ? 1 : widthRatio;
        }

        bitmap = BitmapFactory.decodeFile(pathName, factoryOptions);

        return bitmap;
    }

    /**
     * 压缩图片
     */
    public static void compressImageFile(String originalPath, String targetPath, float screenWidth, float screenHeight, boolean isDelete) {
        Bitmap bitmap = decodeScaledBitmap(originalPath, screenWidth, screenHeight);
        // A null result means the file could not be decoded, so nothing is written and the source
        // is kept.
        if (bitmap == null) {
            return;
        }
        saveBitmap(bitmap, targetPath);
        if (isDelete) {
            // The source is deleted only after saveBitmap returns, so a failed write never loses
            // the original.
            File originalFile = new File(originalPath);
            if (originalFile.exists()) {
                originalFile.delete();
            }
        }
    }

    /**
     * 保存图片到本地
     */
    @SneakyThrows
    public static void saveBitmap(Bitmap bitmap, String path) {
        // Try-with-resources closes the stream even when compress fails, and @SneakyThrows
        // rethrows an IOException unchecked.
        try (FileOutputStream outputStream = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        }
    }
}
