/*
 * Stand-in for the CloudWalk liveness SDK (cn.cloudwalk, a device-bound vendor AAR that can't be
 * had): its liveness screen. It takes a photo of the user through the device's camera app, gives
 * that frame to the callback as the best face (and as the image of each action asked for), and
 * reports a cancel with cancelFace 9999 as the SDK does. It does no liveness detection of its own.
 */
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class LiveStartActivity extends Activity {

    private static final int CAPTURE = 1;
    static final int CANCEL = 9999;
    static final int START_FAILED = 8888;

    private Bulider session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = Bulider.current;
        if (session == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            return; // the camera is already open
        }
        if (session.licence == null || session.licence.isEmpty()) {
            report(false, "no licence", START_FAILED, null); // the SDK can't start without one
            return;
        }
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAPTURE) {
            return;
        }
        Bitmap frame = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        if (frame == null) {
            report(false, "cancel", CANCEL, null);
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        report(true, "success", 0, jpeg.toByteArray());
    }

    @Override
    public void onBackPressed() {
        report(false, "cancel", CANCEL, null);
    }

    private void report(boolean success, String message, int cancelFace, byte[] bestFace) {
        HashMap<Integer, byte[]> livesData = null;
        if (bestFace != null) {
            livesData = new HashMap<>();
            for (int i = 0; i < session.liveCount; i++) {
                livesData.put(session.lives.get(i), bestFace);
            }
        }
        finish();
        if (session.resultCallBack != null) {
            session.resultCallBack.result(success, success, message, 0, cancelFace, bestFace, livesData);
        }
    }
}
