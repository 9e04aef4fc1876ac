/*
 * Launches the camera, the gallery picker and the system crop screen with startActivityForResult,
 * so each result returns to the calling activity's onActivityResult under a RequestCode value. A
 * typical path is startCamera or getIconFromPhoto, then cropRawPhoto or cropRawPhotoa writing into
 * an output URI, then setResulr loading that URI as a bitmap. getPhotopath builds paths for such
 * files, and rotaingImageView turns a loaded bitmap.
 */
package com.seltavo.ipassport.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.seltavo.ipassport.Constance;

import java.io.File;
import java.io.IOException;

public class CropUtil {
    public static final String VERTIFY_CROPPED_IMAGE_NAME = "vertify.jpg";
    public static final String ADVATOR_CROPPED_IMAGE_NAME = "advator.jpg";

    public static void startCamera(Activity activity, Uri mImageUri) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The read and write grants together with EXTRA_OUTPUT let the camera app write the full
        // image into the caller's URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        // If launching throws, the error is printed and a toast asks the user to turn on camera
        // permission; the caller gets no other signal.
        try {
            activity.startActivityForResult(intent, RequestCode.PHOTO_PICKED_FROM_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("请打开相机权限");
        }
    }

    public static void getIconFromPhoto(Activity context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        context.startActivityForResult(intent, requestCode);
    }

    public static String getPhotopath(String cropImageName) {
        // Each call creates a new directory named by the current millisecond under the temp root,
        // but never creates the file itself, so only the returned path is new.
        String pathUrl = Constance.PASSPORT_TEMP_IMAGE_FILE_ROOT_PATH
                + System.currentTimeMillis();
        String imageName = cropImageName;
        File file = new File(pathUrl);
        if (!file.exists()) {
            file.mkdirs();
        }
        return pathUrl + File.separator + imageName;
    }

    /**
     * Returns a rotated copy and recycles the input, so only the returned bitmap may be used
     * afterward; if the rotation runs out of memory the input comes back untouched.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bitmap;
        }
        // createBitmap may return the source itself, as with an angle of 0, so recycling only when
        // a new object was made keeps the returned bitmap usable.
        if (bitmap != returnBm) {
            bitmap.recycle();
        }
        return returnBm;
    }

    /**
     * A null URI or an IOException gives null. The image is stretched to exactly 960 by 1440
     * whatever its aspect ratio, and if only the scaling runs out of memory the unscaled bitmap is
     * returned.
     */
    public static Bitmap setResulr(Uri imageUri, Activity activity) {
        Bitmap bitmap = null;
        LogUtils.e("===setResulr===");
        if (imageUri == null) {
            LogUtils.e("===setResulr==加载图片失败=");
            return null;
        }
        try {
            bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageUri);
            // 缩放为固定尺寸
            bitmap = Bitmap.createScaledBitmap(bitmap, 960, 1440, true);
        } catch (OutOfMemoryError | IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void cropRawPhoto(Activity activity, Uri uri, Uri outputUri) {
        activity.grantUriPermission("com.android.camera.action.CROP", outputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.grantUriPermission("com.android.camera.action.CROP", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From Android 7.0 these intent flags let the crop activity read the source URI and write
        // the output URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        if (Build.BRAND.equalsIgnoreCase("huawei")) {
            // 600 by 450 is a 4:3 landscape crop; cropRawPhotoa asks for 600 by 800 instead and is
            // otherwise the same.
            intent.putExtra("outputX", 600);
            intent.putExtra("outputY", 450);
        } else {
            intent.putExtra("outputX", 600);
            intent.putExtra("outputY", 450);
        }
        intent.putExtra("output", outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Both crop methods return under CROP_PICTURE, so the request code alone can't tell which
        // crop ran.
        activity.startActivityForResult(intent, RequestCode.CROP_PICTURE);
    }
    public static void cropRawPhotoa(Activity activity, Uri uri, Uri outputUri) {
        activity.grantUriPermission("com.android.camera.action.CROP", outputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.grantUriPermission("com.android.camera.action.CROP", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        if (Build.BRAND.equalsIgnoreCase("huawei")) {
            intent.putExtra("outputX", 600);
            intent.putExtra("outputY", 800);
        } else {
            intent.putExtra("outputX", 600);
            intent.putExtra("outputY", 800);
        }
        intent.putExtra("output", outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, RequestCode.CROP_PICTURE);
    }
}
