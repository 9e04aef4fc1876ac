/*
 * Counts down eight seconds in one-second ticks for a detection step, showing the seconds left; on
 * expiry it shows a timeout tip, clears the timer text, stops face detection and enables
 * reDetelct.
 */
package com.seltavo.view;

import android.os.CountDownTimer;

final class DetectCountDownTimer extends CountDownTimer {
   private CameraVerifyActivity activity;

   DetectCountDownTimer(CameraVerifyActivity activity, long millisInFuture, long countDownInterval) {
      super(8000L, 1000L);
      this.activity = activity;
   }

   @Override
   public final void onFinish() {
      this.activity.txt_tip.setText("检测超时");
      this.activity.timer.setText("");
      this.activity.seltavoFaceSDK.stopDetectFace();
      this.activity.reDetelct.setEnabled(true);
   }

   @Override
   public final void onTick(long millisUntilFinished) {
      this.activity.timer.setText("剩余时间" + millisUntilFinished / 1000L + "秒");
   }
}
