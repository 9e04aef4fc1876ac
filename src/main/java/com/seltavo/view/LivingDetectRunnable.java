/*
 * Runs the activity's current liveness step from liveGroup, then advances currentDetectIndex so
 * the next run takes the following entry.
 */
package com.seltavo.view;

final class LivingDetectRunnable implements Runnable {
   private CameraVerifyActivity activity;

   LivingDetectRunnable(CameraVerifyActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.executeLiving(this.activity.liveGroup[this.activity.currentDetectIndex]);
      activity.currentDetectIndex = activity.currentDetectIndex + 1;
   }
}
