/*
 * Handles detection results for CameraVerifyActivity, keyed by the DetectElement carried in
 * msg.obj. On a success it cancels the activity's timer, stops the matching detector and moves on
 * through doNextDetect. On a timeout it calls detectTimeout and stops that detector.
 */
package com.seltavo.view;

import android.os.Handler;
import android.os.Message;

import com.seltavo.util.DetectElement;

final class DetectHandler extends Handler {
   private CameraVerifyActivity activity;

   private DetectHandler(CameraVerifyActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      // msg.obj must be a non-null DetectElement: another type throws ClassCastException, and null
      // throws NullPointerException at the switch.
      DetectElement elementType = (DetectElement)msg.obj;
      switch(elementType) {
      // All four head directions stop the same rotation detector. They differ only in whether the
      // tip is set before or after cancleTimer.
      case HEAD_UP:
         this.activity.txt_tip.setText("检测成功,即将进行下一步检测");
         this.activity.cancleTimer();
         this.activity.seltavoFaceSDK.stopHeadRotateDetece();
         this.activity.doNextDetect();
         return;
      case HEAD_DOWN:
         this.activity.cancleTimer();
         this.activity.txt_tip.setText("检测成功,即将进行下一步检测");
         this.activity.seltavoFaceSDK.stopHeadRotateDetece();
         this.activity.doNextDetect();
         return;
      case HEAD_LEFT:
         this.activity.cancleTimer();
         this.activity.txt_tip.setText("检测成功,即将进行下一步检测");
         this.activity.seltavoFaceSDK.stopHeadRotateDetece();
         this.activity.doNextDetect();
         return;
      case HEAD_RIGHT:
         this.activity.cancleTimer();
         this.activity.txt_tip.setText("检测成功,即将进行下一步检测");
         this.activity.seltavoFaceSDK.stopHeadRotateDetece();
         this.activity.doNextDetect();
         return;
      case EYES:
         this.activity.cancleTimer();
         this.activity.txt_tip.setText("检测成功,即将进行下一步检测");
         this.activity.seltavoFaceSDK.stopEyeDetect();
         this.activity.doNextDetect();
         return;
      case MOUTH:
         this.activity.cancleTimer();
         this.activity.txt_tip.setText("检测成功,即将进行下一步检测");
         this.activity.seltavoFaceSDK.stopOpenMouthDetect();
         this.activity.doNextDetect();
         return;
      // Timeout cases never call doNextDetect, so the sequence does not advance from here.
      case HEAD_DETELCT_TIMOUT:
         this.activity.detectTimeout();
         this.activity.seltavoFaceSDK.stopHeadRotateDetece();
         return;
      case EYES_DETELCT_TIMOUT:
         this.activity.detectTimeout();
         this.activity.seltavoFaceSDK.stopEyeDetect();
         return;
      case MOUTH_DETELCT_TIMEOUT:
         this.activity.detectTimeout();
         // Falls through into default, which only returns.
         this.activity.seltavoFaceSDK.stopOpenMouthDetect();
      default:
         return;
      }
   }

   /**
    * The byte is not read. This package-private constructor lets classes in the package reach the
    * private one.
    */
   DetectHandler(CameraVerifyActivity activity, byte b) {
      this(activity);
   }
}
