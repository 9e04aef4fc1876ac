/*
 * Takes an image Uri from an activity result, sends it through a square crop screen, and saves the
 * cropped bitmap as a JPEG in app storage. init stores the activity that crops are launched from
 * and whose files directory holds the output, so it must run before results arrive. Results with
 * request code 1 or 2 start a crop, and the crop returns under request code 3. That result's
 * bitmap is written to a uniquely named file, and the file's path is handed to native code through
 * onImageSaved.
 */
package com.seltavo.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImagePickerHelper {

  /**
   * Lazily created single instance; the activity it works with is static, so every caller shares
   * the one set by init.
   */
  private static ImagePickerHelper instance = null;
  private static Activity activity = null;

  public static ImagePickerHelper getInstance() {
    if (instance == null) {
      instance = new ImagePickerHelper();
    }
    return instance;
  }

  public static void init(Activity act, Handler handler) {
    activity = act;
  }

  /**
   * Asks for a 1:1 crop scaled to 280 by 280, with the bitmap returned inline in the result
   * extras, which request code 3 below reads under "data".
   */
  private static void startCrop(Uri uri) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 280);
    intent.putExtra("outputY", 280);
    intent.putExtra("return-data", true);
    activity.startActivityForResult(intent, 3);
  }

  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A result code of 0 ends handling at once; only -1 goes on, and any other code falls out of
    // the switch.
    switch (resultCode) {
      case 0:
        return;

      case -1:
        if (requestCode == 1) {
          // Request code 1 crops the fixed temp.jpg file at the external storage root, not
          // anything carried in data.
          Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.jpg"));
          startCrop(uri);
        }
        // Request code 2 needs data for its Uri, and request code 3 needs it for its extras.
        if (data == null) {
          return;
        }
        if (requestCode == 2) {
          startCrop(data.getData());
        }
        // requestCode 3 is the result of the crop started in startCrop
        if (requestCode == 3) {
          Bundle extras = data.getExtras();
          if (extras != null) {
            Bitmap bitmap = (Bitmap) extras.getParcelable("data");
            if (bitmap == null) {
              return;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            // A random UUID in the name gives each saved crop a new file in the app's private
            // files directory, so earlier crops are kept.
            String dst = activity.getFilesDir() + "/@ci_" + UUID.randomUUID().toString() + ".jpg";
            File fssave = new File(dst);
            try {
              fssave.createNewFile();
            } catch (IOException e) {
            }
            FileOutputStream out = null;
            try {
              out = new FileOutputStream(fssave);
            } catch (FileNotFoundException e) {
              e.printStackTrace();
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            try {
              out.flush();
            } catch (IOException e2) {
              e2.printStackTrace();
            }
            try {
              out.close();
            } catch (IOException e3) {
              e3.printStackTrace();
            }
            onImageSaved(dst);
          }
        }

        break;
    }
  }

  public static native void onImageSaved(String str);
}
