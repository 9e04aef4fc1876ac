/*
 * Sets up the Cocos2d-x engine for an activity: it loads the native library, fills
 * Cocos2dxHelper's static fields and starts the render loop. reset clears the stored state and
 * destroys the loop.
 */
package com.seltavo.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.chukong.cocosplay.client.CocosPlayClient;

import com.seltavo.config.SdkConstants;

import org.cocos2dx.lib.Cocos2dxHelper;

public final class SdkBootstrap {
    private static Context appContext = null;
    private static boolean initialized = false;

    public static void reset() {
        appContext = null;
        initialized = false;
        RenderLoop.destroy();
    }

    public static void init(Context context) {
        appContext = context;
        initialized = true;
        try {
            // The library name comes from the "android.app.lib_name" meta-data entry. A load
            // failure is only logged, and initialized stays true.
            System.loadLibrary(appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("android.app.lib_name"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logWithTag(SdkConstants.tag, "*******loadLibrary-error*******");
        }
        Cocos2dxHelper.sPackageName = appContext.getApplicationInfo().packageName;
        // Uses the app files directory unless CocosPlay is enabled and not in demo mode; in that
        // case the game root is used.
        Cocos2dxHelper.sFileDirectory = (!CocosPlayClient.isEnabled() || CocosPlayClient.isDemo()) ? appContext.getFilesDir().getAbsolutePath() : CocosPlayClient.getGameRoot();
        Cocos2dxHelper.sAssetManager = appContext.getAssets();
        Cocos2dxHelper.nativeSetContext(appContext, Cocos2dxHelper.sAssetManager);
        // The context passed to init must be an Activity for this cast.
        Cocos2dxHelper.sActivity = (Activity) appContext;
        RenderLoop.getInstance().start();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
