/*
 * Sets up process-wide services once, when the app process starts: server settings, utilities, the
 * HTTP client, the stored version name, JPush push and the notification sound pool. It also holds
 * state shared across screens: a static instance returned by getAppContext, screen sizes that are
 * filled on first request and then cached, and public fields for bitmaps, list data, flags and
 * heights. appContext is assigned only after ServerSetting.apply and Utils.init have run, so
 * getAppContext returns null until that point.
 */
package com.seltavo.ipassport;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.seltavo.ipassport.Mvp.Bean.SignData_c;
import com.seltavo.ipassport.request.OkHttpUtil;
import com.seltavo.ipassport.utils.LogUtils;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.ipassport.utils.SoundPlay;
import com.seltavo.ipassport.utils.Utils;

import java.util.ArrayList;

public class MyApplication extends MultiDexApplication {


    /**
     * Static instance handed out by getAppContext; it is null until onCreate reaches its
     * assignment.
     */
    private static MyApplication appContext; // 上下文
    /**
     * Zero means "not read yet"; the getters use that to decide when to load the sizes from
     * display metrics.
     */
    private int screenWidth = 0; // 应用程序的宽度
    private int screenHeight = 0; // 应用程序的高度
    public int notifi_height = 0;//获取拨打电话通知栏的高度
    public int js_height=0;
    public int pm_height=0;

    public boolean Is_dx = false;
    public boolean Is_scht = false;

    public Bitmap bitmap = null;
    public ArrayList<SignData_c.ListBean> list_a =new ArrayList<>();


    @Override
    public void onCreate() {

        super.onCreate();
        ServerSetting.apply();
        Utils.init(this);
        appContext = this;
        OkHttpUtil.init();
        // The saved "version" preference is what VersionInformation later shows and compares. If
        // the lookup throws, only a stack trace is printed and the preference keeps its previous
        // value, or stays absent.
        try {
            String version = getVersionName();
            //保存当前的版本号到SharedPreferences
            MyUtil.saveStrPreference(MyApplication.this,"version",version);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JPushInterface.setDebugMode(true);    //设置开启日志,发布时请关闭日志
        JPushInterface.init(MyApplication.this);        //初始化极光推送平台
        String regId = JPushInterface.getRegistrationID(MyApplication.this);
        LogUtils.e("JIGUANG-MyApplication","regId->"+regId);
        SoundPlay.initNotifySoundPool(this);    //初始化推送提示音
    }



    /**
     * 获取上下文
     * @return
     */
    public static MyApplication getAppContext() {
        return appContext;
    }

    /**
     * 获取屏幕宽度
     * @param activity
     * @return
     */
    public int getScreenWidth(Activity activity) {
        // The size is read once and then cached, so later calls return the first value read.
        if (screenWidth <= 0) {
            initScreenWidthAndHeight();
        }
        return screenWidth;
    }

    /**
     * 获取屏幕高度
     * @param activity
     * @return
     */
    public int getScreenHeight(Activity activity) {
        if (screenHeight <= 0) {
            initScreenWidthAndHeight();
        }
        return screenHeight;
    }

    //获取版本名称
    private String getVersionName() throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
        String version = packInfo.versionName;
        return version;
    }


    /**
     * 初始化屏幕宽度和高度
     */
    private void initScreenWidthAndHeight() {
        // Width and height are set together, so a call to either getter fills both caches.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }
}
