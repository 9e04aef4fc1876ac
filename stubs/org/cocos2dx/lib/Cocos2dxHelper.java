/*
 * Stand-in for the cocos2d-x Java library (org.cocos2dx.lib), the engine host behind the SDK's
 * screen, which can't be had here: only the members SdkBootstrap and SDKHelper use.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

public class Cocos2dxHelper {
    public static String sPackageName;
    public static String sFileDirectory;
    public static AssetManager sAssetManager;
    public static Activity sActivity;
    private static Context sContext;

    /** In the engine this hands the context to native code; here it is kept for the Java side. */
    public static void nativeSetContext(Context context, AssetManager assetManager) {
        sContext = context;
        sAssetManager = assetManager;
    }
}
