package com.seltavo.view;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.seltavo.common.SDKQRViewHelper;

/**
 * The SDK engine's screen. Takes one engine command (extras "nativeSdkFuntion" and "mode"), hands
 * it to the engine, and when the engine answers through SDKHelper.notifyApp, gives the answer to
 * the app's callback and closes.
 */
public class SDKAppActivity extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String text = msg.getData().getString("notifyApp");
            if ((msg.what == 0 || msg.what == 10) && text != null) {
                SDKHelper.getInstance().notifyAppByCallback(text);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        String command = getIntent().getStringExtra("nativeSdkFuntion");
        int mode = getIntent().getIntExtra("mode", 0);
        SDKHelper.getInstance(this);
        SDKHelper.setSDKHandler(handler);
        SDKHelper.setSDKActivity(this);
        SDKHelper.mSDKLocalView = new SDKQRViewHelper(this, handler);
        SDKHelper.nativeSdkFuntion(command, mode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 110 || requestCode == 119) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            SDKHelper.notifyPermisson(granted);
        }
    }
}
