package com.seltavo.video_sdk_helper.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.seltavo.video_sdk_helper.R;
import com.seltavo.video_sdk_helper.utils.LogUtil;
import com.seltavo.video_sdk_helper.video_sdk_helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Video interview: shows the text the user reads aloud, records the user through the camera app,
 * and hands the saved file to video_sdk_helper.synVideo.
 */
public class VideoActivity extends Activity implements View.OnClickListener {

    private static final String TAG = VideoActivity.class.getSimpleName();
    private static final int RECORD = 4098;

    /** The text to read aloud, set before the screen starts. */
    public static String sayMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_record);
        ((TextView) findViewById(R.id.tv_video_say_message)).setText(sayMessage);
        findViewById(R.id.btn_video_record).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RECORD || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return; // nothing recorded: the user may record again or go back
        }
        File video = new File(new File(getFilesDir(), "video"), System.currentTimeMillis() + ".mp4");
        try {
            copy(data.getData(), video);
        } catch (IOException e) {
            LogUtil.D(TAG, "save video failed: " + e.getMessage());
            return;
        }
        video_sdk_helper.getInstance().synVideo(video.getAbsolutePath());
        finish();
    }

    private void copy(Uri from, File to) throws IOException {
        to.getParentFile().mkdirs();
        try (InputStream in = getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            if (in == null) {
                throw new IOException("no video at " + from);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
