package com.seltavo.ipassport.H5Application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.github.shenyuanqing.zxingsimplify.zxing.Activity.CaptureActivity;

/**
 * The digital gate's QR scanner. It runs the scanner and hands its text back as extra "result";
 * a scan given up comes back as "9999", on which the gate page goes back.
 */
public class QrScanActivity extends Activity {

    private static final int SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, CaptureActivity.class), SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String text = resultCode == RESULT_OK && data != null ? data.getStringExtra("barCode") : null;
        setResult(RESULT_OK, new Intent().putExtra("result", text == null ? "9999" : text));
        finish();
    }
}
