/*
 * Runs the splash screen, which either walks the user through runtime permissions one at a time or
 * opens MainActivity after a delay. From API 23 up, if any of the six permissions is missing, it
 * requests them in array order with request code 123, one per dialog. Each grant in
 * onRequestPermissionsResult triggers the next request, the last grant opens MainActivity, and any
 * denial closes the splash. When all permissions are already held, or on older versions, a
 * background thread sleeps five seconds and then starts MainActivity and finishes.
 */
package com.seltavo.ipassport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;

import com.seltavo.ipassport.Base.BaseActivity_notitle;

public class StartActivity extends BaseActivity_notitle {

    private Intent intent;
    /**
     * Permissions are requested in exactly this order, one entry per request.
     */
    String[] myPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * A one-slot array reused for every request, so each system dialog asks for a single
     * permission.
     */
    String[] Permissions = new String[1];


    /**
     * Index of the next entry in myPermissions to request; it advances after each request. It
     * equals the array length once all six have been asked.
     */
    private int index_x = 0;

    @Override
    @SuppressLint("NewApi")
    protected void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_start_title));
        }
        // A single missing permission restarts the sequence from the first entry, so permissions
        // already granted are requested again in turn.
        if (checkApiVersion() == true) { //在android23以上申请权限
            if (hasPermission(myPermissions) == false) {
                Permissions[0] = myPermissions[index_x];
                index_x++;
                requestPermissions(Permissions, 123);
            } else {
                // Sleeping on a separate thread keeps the five-second wait off the UI thread.
                // startActivity and finish are then called from that thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(5000);
                            intent = new Intent();
                            intent.setClass(StartActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        } else {
            // Below API 23 permissions are not requested at runtime, so only the delayed launch
            // runs.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(5000);
                        intent = new Intent();
                        intent.setClass(StartActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_start;
    }

    @Override
    protected int getbackgcolor() {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    public boolean checkApiVersion() {
        return (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }


    public boolean hasPermission(String[] permissions) {
        // 6.0才用动态权限
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                // 没有权限
                return false;
            }
        }
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        System.out.println("requestCode====" + requestCode);
        for (int i = 0; i < permissions.length; i++) {
            System.out.println("permissions====" + permissions[i]);
        }

        for (int y = 0; y < grantResults.length; y++) {
            System.out.println("grantResults====" + grantResults[y]);
        }

        if (requestCode == 123) {
            // Only grantResults[0] is checked because each request carries one permission. An
            // empty result counts as a denial and closes the screen. For example, after the sixth
            // grant index_x is 6, which is not less than 6, so MainActivity opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if(index_x <  myPermissions.length ){
                    Permissions[0] = myPermissions[index_x];
                    index_x++;
                    requestPermissions(Permissions, 123);
                }else{
                    intent = new Intent();
                    intent.setClass(StartActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                // A denial closes the splash without opening MainActivity.
                finish();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
