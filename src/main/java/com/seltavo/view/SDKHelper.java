/*
 * Bridges a native engine and the host app through static state: the app context, device
 * identifiers, the package name, a UI Handler and listeners, filled in by the constructor and the
 * setters. Many methods only post a Runnable to mSDKHandler or forward to a callback dispatcher,
 * so setSDKHandler and getInstance(Context) must run before them. Results reach the app through
 * notifyApp, which picks one route from the bootstrap state, the callback registry, the mixture
 * flag, the custom view and the listener. Device, battery, brightness and location readings, and
 * sandbox and SD-card storage, are exposed as strings.
 */
package com.seltavo.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.seltavo.common.BatteryReceiver;
import com.seltavo.common.CallbackDispatcher;
import com.seltavo.common.CallbackRegistry;
import com.seltavo.common.DeviceIdHelper;
import com.seltavo.common.DialogUtil;
import com.seltavo.common.HttpsAsyncTask;
import com.seltavo.common.Logger;
import com.seltavo.common.RootChecker;
import com.seltavo.common.SdCardFiles;
import com.seltavo.common.SdkBootstrap;
import com.seltavo.common.SdkCallbackDispatcher;
import com.seltavo.common.SDKQRViewHelper;
import com.seltavo.config.SdkConstants;
import com.seltavo.config.SdkStub;
import com.seltavo.model.BaseSettings;
import com.seltavo.model.HostSettings;
import com.seltavo.model.LabelSettings;
import com.seltavo.model.NameSettings;
import com.seltavo.model.NetworkSettings;
import com.seltavo.model.SizedSettings;
import com.seltavo.model.TextSettings;
import com.seltavo.model.UrlSettings;
import com.seltavo.model.ValueCallback2;

import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SDKHelper {
    public static final boolean enableEID = false;
    public static final boolean enableQR = true;
    /**
     * Set by the constructor itself, so each new SDKHelper replaces it. getInstance() returns null
     * until one is built.
     */
    static SDKHelper mInstance = null;
    /**
     * Public, and overwritten by both the constructor and checkAndRequestSDKPermission. Several
     * methods cast it to Activity, so it must hold an Activity when they run.
     */
    public static Context mAppContext = null;
    private static Context mApplicationContext = null;
    private static OnSDKListener mOnSDKListener = null;
    static NetWorkListener mOnSDKNetWorkListener = null;
    /**
     * Handler that every posting method uses. It must be set through setSDKHandler first, or those
     * methods throw NullPointerException.
     */
    private static Handler mSDKHandler = null;
    /**
     * Device id from TelephonyManager, else a DeviceIdHelper UUID string. It is also the fallback
     * value for m_IMSI.
     */
    private static String m_szImei = null;
    private static String m_IMSI = null;
    private static String m_szPacketName = null;
    /**
     * Holds "longitude|latitude" from the last successful getLocation.
     */
    private static String m_szLoaction = null;
    static SDKQRViewHelper mSDKLocalView = null;

    /**
     * Set by silentCallSDKFormixture and cleared by the notifyApp call that reaches its branch, so
     * exactly one result goes out as handler message 0.
     */
    private static boolean m_isNoPinCallSDKFormixture = false;
    private static CustomView mSDKCustomView = null;
    private static FrameLayout mSDKCustomViewFrameLayout = null;
    /**
     * Requested together, with code 119, as soon as any one of them is missing.
     */
    private static final String[] PERMISSIONS_ARRY = new String[] {
            Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA,Manifest.permission.ACCESS_WIFI_STATE,Manifest.permission.INTERNET
    };

    public static void _fingerprintAuthNotify(String error) {
        // The error is handed to the handler's thread inside FingerprintAuthRunnable instead of
        // being processed on the calling thread.
        mSDKHandler.post(new FingerprintAuthRunnable(error));
    }

    public static void changePIN(String pin, String newPin, String fingerprint, ValueCallback2<BaseSettings> callback) {
        SdkCallbackDispatcher.changePIN(pin, newPin, fingerprint, callback);
    }

    /**
     * Returns true only when every entry of PERMISSIONS_ARRY is granted. At the first missing one
     * it requests the whole array with code 119 and returns false, and the user's answer arrives
     * later in the activity's onRequestPermissionsResult. The context must be an Activity or the
     * cast throws ClassCastException, and it replaces mAppContext.
     */
    public static boolean checkAndRequestSDKPermission(Context context) {
        int buildNum = android.os.Build.VERSION.SDK_INT;
        Logger.logWithTag(SdkConstants.tag, "checkSDKPermission-buildNum::" + buildNum);
        mAppContext = context;
        for (String permission: PERMISSIONS_ARRY) {
            if (!checkPermission((Activity)mAppContext, permission)) {
                ActivityCompat.requestPermissions((Activity)mAppContext, PERMISSIONS_ARRY, 119);
                return false;
            }
        }
        return true;
    }

    /**
     * Thin wrapper over ContextCompat.checkSelfPermission that also logs the SDK level on each
     * call.
     */
    private static boolean checkPermission(Context context, String permission) {
        int buildNum = android.os.Build.VERSION.SDK_INT;
        Logger.logWithTag(SdkConstants.tag, "checkPermission-buildNum::" + buildNum);
        int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public static void checkX509(String d, ValueCallback2<LabelSettings> callback) {
        SdkCallbackDispatcher.checkX509(d, callback);
    }

    public static void decrypt(String param1, String pin, ValueCallback2<NameSettings> callback) {
        SdkCallbackDispatcher.decrypt(param1, pin, callback);
    }

    private static void doCreateQRImg(byte[] data, int len) {
        Logger.logWithTag(SdkConstants.tag, "doCreateQRImg-len::" + len);
        Logger.logWithTag(SdkConstants.tag, "doCreateQRImg-data::" + data);
        // The same handler that runs the task is also passed into it.
        Handler handler = mSDKHandler;
        mSDKHandler.post(new CreateQRImgRunnable(handler, data, len));
    }

    private static void doRemoveQRImg() {
        Logger.logWithTag(SdkConstants.tag, "doRemoveQRImg::");
        Handler handler = mSDKHandler;
        mSDKHandler.post(new RemoveQRImgRunnable(handler));
    }

    public static void enableLog() {
        Logger.enableLogging();
    }

    public static void encrypt(String pin, String data, ValueCallback2<HostSettings> callback) {
        SdkCallbackDispatcher.encrypt(pin, data, callback);
    }

    public static native int fingerprintAuthNotify(String error);

    /**
     * Concatenates toCharsString of each signing certificate of m_szPacketName, in array order. If
     * the package is not found it returns an empty string.
     */
    private static String getAppSign() {
        //获取packagemanager的实例
        PackageManager packageManager = SDKHelper.mAppContext.getPackageManager();
        //getPackageInfo方法的第一个参数为当前应用的包名，第二个参数为得到签名
        PackageInfo packageInfo;
        StringBuilder sign = new StringBuilder();
        try {
            packageInfo = packageManager.getPackageInfo(m_szPacketName, PackageManager.GET_SIGNATURES);
            //获得签名数组
            Signature[] signatures = packageInfo.signatures;
            for (Signature signature : signatures) {
                sign.append(signature.toCharsString());
            }
            String ret = sign.toString();
            return ret;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the view once and caches it. Later calls return the same FrameLayout until
     * removeCustomeView clears the cache, and x is not read.
     */
    public static FrameLayout getCustomView(int x) {
        if (mSDKCustomViewFrameLayout != null) {
            return mSDKCustomViewFrameLayout;
        }
        mSDKCustomView = new CustomView(mAppContext);
        mSDKCustomViewFrameLayout = mSDKCustomView.createView();
        return mSDKCustomViewFrameLayout;
    }

    private static String getDeviceIMSI() {
        Logger.log("IMSI------>" + m_IMSI);
        return m_IMSI;
    }

    private static String getDeviceUUID() {
        Logger.log("uuID------>" + m_szImei);
        return m_szImei;
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registerReceiver returns the last battery
     * intent at once. The receiver can then be unregistered straight away.
     */
    private static String getElectricity() {
        BatteryReceiver receiver = new BatteryReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // 注册receiver
        Intent intent = mAppContext.registerReceiver(receiver, filter);
        mAppContext.unregisterReceiver(receiver);
        // 当前电量
        float percentLevel = BatteryReceiver.getBatteryPercent(intent);
        // Float division, so a percent of 85 becomes the string "0.85".
        String retBat = "" + percentLevel / 100;
        return retBat;
    }

    private static String getFactory() {
        return android.os.Build.BRAND;
    }

    /**
     * Returns null until getInstance(Context) or the constructor has run.
     */
    public static SDKHelper getInstance() {
        return mInstance;
    }

    public static SDKHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SDKHelper(context);
        }
        return mInstance;
    }

    /**
     * Needs mInstance.mSDKActivity to be set. It prefers GPS, then network; with neither it shows
     * a toast and returns.
     */
    private static void getLocation() {
        Logger.log("getLocation:");
        LocationManager locationManager = (LocationManager)mInstance.mSDKActivity.getSystemService(Context.LOCATION_SERVICE);
        List<String> providerList = locationManager.getProviders(true);
        String locationProvider = null;
        if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            Toast.makeText(mInstance.mSDKActivity, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
            return;
        }

        Location co = locationManager.getLastKnownLocation(locationProvider);
        // With no cached fix, nativeLocation is not called and m_szLoaction keeps its previous
        // value.
        if (co == null) {
            return;
        }
        String longitude = String.valueOf(co.getLongitude());
        String latitude = String.valueOf(co.getLatitude());
        // Longitude comes first, e.g. 116.4 and 39.9 give "116.4|39.9".
        m_szLoaction = longitude + "|" + latitude;
        nativeLocation(m_szLoaction);
    }

    private static String getModel() {
        return Build.MODEL;
    }

    public static void getP10(String lenType, String cn, String param3, ValueCallback2<UrlSettings> callback) {
        CallbackDispatcher.requestP10(lenType, cn, param3, callback);
    }

    private static String getPacketName() {
        Logger.log("getPacketName:" + m_szPacketName);
        return m_szPacketName;
    }

    private static String getScreenLight() {
        // Default used when the system setting can't be read.
        int light = 50;
        ContentResolver contentResolver = mAppContext.getContentResolver();
        try {
            light = Settings.System.getInt(contentResolver, "screen_brightness");
        } catch (Exception e) {

        }
        // Scales the 0–255 brightness to a fraction: 255 gives "1.0", and the default 50 gives
        // "0.19607843".
        return "" + light / 255.0f;
    }

    private static String getValueForKeyOfSandbox(String key) {
        // The private preferences file "lock" is shared with saveValueForKeyOfSandbox. A missing
        // key yields an empty string.
        SharedPreferences sharedPref = mAppContext.getSharedPreferences("lock", android.content.Context.MODE_PRIVATE);
        String value = sharedPref.getString(key, "");
        return value;
    }

    private static String getValueFromSDCard(String key) {
        // Keys map to files named key + ".txt", matching saveValueToSDCard.
        key = key + ".txt";
        return SdCardFiles.readText(key);
    }

    public static void importCerts(String param1, String p10, ValueCallback2<BaseSettings> callback) {
        CallbackDispatcher.importCerts(param1, p10, callback);
    }

    public static boolean isRootSystem() {
        return RootChecker.isRooted();
    }

    public static native int nativeCaptureImage(byte[] in, int len);

    public static native int nativeCheckEngineInitSuc();

    public static native void nativeFixWindowSize();

    public static native void nativeLocation(String location);

    public static native void nativeNotifyHttpsAyn(String callbackParam, int errorCode);

    public static native int nativeProcessScanResult(String code);

    public static native void nativeRemoveAllResidualView();

    public static native int nativeScanImage(byte[] image, int width, int height);

    public static native void nativeSdkFuntion(String operation, int errorCode);

    public static native void nativeSdkFuntionEID(String operation, int errorCode);

    public static native void nativeSdkInitEID(int width, int height);

    public static native SdkStub nativeSdkSynFuntion(String operation, int param2, int param3);

    public static void nativeSetContext() {
        Cocos2dxHelper.nativeSetContext(mAppContext, mAppContext.getAssets());
    }

    /**
     * Picks exactly one route, checked in this order. An initialized bootstrap is reset, then the
     * callback is used; an enabled registry also uses the callback. A pending mixture call clears
     * its flag and sends message 0. A custom view uses the callback. A listener with an activity
     * gets message 10. Anything else gets message 0. Messages carry the text under "notifyApp".
     */
    private static void notifyApp(String text) {
        if (SdkBootstrap.isInitialized()) {
            SdkBootstrap.reset();
            mInstance.notifyAppByCallback(text);
        } else if (CallbackRegistry.isEnabled()) {
            mInstance.notifyAppByCallback(text);
        } else if (m_isNoPinCallSDKFormixture) {
            m_isNoPinCallSDKFormixture = false;
            Message msg = new Message();
            msg.what = 0;
            Bundle data = new Bundle();
            data.putString("notifyApp", text);
            msg.setData(data);
            mSDKHandler.sendMessage(msg);
        } else if (mSDKCustomViewFrameLayout != null) {
            mInstance.notifyAppByCallback(text);
        } else if (mOnSDKListener != null && mInstance.mSDKActivity != null) {
            Message msg = new Message();
            msg.what = 10;
            Bundle data = new Bundle();
            data.putString("notifyApp", text);
            msg.setData(data);
            mSDKHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 0;
            Bundle data = new Bundle();
            data.putString("notifyApp", text);
            msg.setData(data);
            mSDKHandler.sendMessage(msg);
        }
    }

    /**
     * The runnable carries all four arguments and runs on the handler's thread.
     */
    private static void notifyAppNetWork(byte[] data, int len, String url, int timeout) {
        mSDKHandler.post(new NetWorkNotifyRunnable(data, len, url, timeout));
    }

    /**
     * Kills the whole app process, not just the SDK screens.
     */
    public static void notifyDestroy() {
        int myPid = android.os.Process.myPid();
        android.os.Process.killProcess(myPid);
    }

    /**
     * When granted, the continuation runs on the handler. When denied, a message goes to the
     * engine with code 0.
     */
    public static void notifyPermisson(boolean permission) {
        Logger.logWithTag(SdkConstants.tag, "********notifyPermisson-permission" + permission);
        if (permission) {
            mSDKHandler.post(new PermissionNotifyRunnable());
        } else {
            SDKHelper.nativeSdkFuntion("请确认照相机和权限正常开启!", 0);
        }
    }

    public static native int notifySdkNetWork(byte[] param1, int param2);

    /**
     * Any activity that handles ACTION_VIEW for the URL opens it. startActivity throws
     * ActivityNotFoundException if none exists, and mSDKActivity must be set.
     */
    private static void onOpenURL(String url) {
        Intent intent=new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url= Uri.parse(url);
        intent.setData(content_url);
        mInstance.mSDKActivity.startActivity(intent);
    }

    private static void onQRCodeReader() {
        Logger.logWithTag(SdkConstants.tag, "onQRCodeReader::");
        Logger.logWithTag(SdkConstants.tag, "onQRCodeReader-mInstance::" + mInstance);
        Logger.logWithTag(SdkConstants.tag, "onQRCodeReader-mInstance-mSDKActivity::" + mInstance.mSDKActivity);

        boolean permission = checkPermission(mInstance.mSDKActivity, Manifest.permission.CAMERA);
        Logger.logWithTag(SdkConstants.tag, "onQRCodeReader-permission::" + permission);
        // Requests the camera permission with code 110 and returns, so this call does not start
        // the reader.
        if (!permission) {
            ActivityCompat.requestPermissions(mInstance.mSDKActivity, new String[]{Manifest.permission.CAMERA}, 110);
            return;
        }
        mSDKHandler.post(new QRCodeReaderRunnable());
    }

    private static void onRequestHttpsAsyn(String url, String method, String body, String bodyHex) {
        // AsyncTask runs the work off the calling thread, with the four strings as its parameters
        // in this order.
        new HttpsAsyncTask().execute(url, method, body, bodyHex);
    }

    private static void openUrl(String url) {
        Logger.logWithTag(SdkConstants.tag, "openUrl::" + url);
        mSDKHandler.post(new OpenUrlRunnable(url));
    }

    public static void pauseCustomeView() {
        if (mSDKCustomView == null) {
            return;
        }
        mSDKCustomView.pause();
    }

    public static void queryCEC(String param1, ValueCallback2<SizedSettings> callback) {
        SdkCallbackDispatcher.queryCEC(param1, callback);
    }

    public static void queryX509(String param1, ValueCallback2<TextSettings> callback) {
        SdkCallbackDispatcher.queryX509(param1, callback);
    }

    /**
     * id is not read; the call only posts StartCameraVerifyTask.
     */
    private static void recoFace(String id) {
        mSDKHandler.post(new StartCameraVerifyTask());
    }

    /**
     * Detaches the cached view and clears both fields, so getCustomView builds a fresh one. The
     * view must have a parent here, or removeView is called on null.
     */
    public static void removeCustomeView() {
        if (mSDKCustomViewFrameLayout != null) {
            ViewGroup parent = (ViewGroup) mSDKCustomViewFrameLayout.getParent();
            parent.removeView(mSDKCustomViewFrameLayout);
            mSDKCustomView = null;
            mSDKCustomViewFrameLayout = null;
        }
    }

    public static void requestPermissionRationale(Object obj, int type, String txt, String okBtnTxt) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Below API 23 nothing happens, since permissions are granted at install time there.
        if (currentapiVersion < android.os.Build.VERSION_CODES.M) {

        } else {
            DialogUtil.requestPermissionWithRationale(obj, type, txt, okBtnTxt);
        }
    }

    public static void resumeCustomeView() {
        if (mSDKCustomView == null) {
            return;
        }
        mSDKCustomView.resume();
    }

    private static void saveBytes(String appendFilePath, byte[] data, int len) {
        Logger.logWithTag(SdkConstants.tag, "saveBytes-len::" + len);
        Logger.logWithTag(SdkConstants.tag, "saveBytes-data::" + data);
        Logger.logWithTag(SdkConstants.tag, "fileName::" + appendFilePath);
        // Files go under this relative directory through SdCardFiles.
        String dirPath = "seltavo/";
        SdCardFiles.appendBytes(data, len, dirPath, appendFilePath);
    }

    private static void saveValueForKeyOfSandbox(String key, String value) {
        SharedPreferences sharedPref = mAppContext.getSharedPreferences("lock", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks until the value is stored.
        editor.commit();
    }

    private static long saveValueToSDCard(String key, String value) {
        key = key + ".txt";
        // Returns whatever SdCardFiles.saveText returns, for the file key + ".txt".
        return SdCardFiles.saveText(value, key);
    }

    public static void setSDKActivity(SDKAppActivity _activity) {
        Logger.logWithTag(SdkConstants.tag, "setSDKActivity-_activity::" + _activity);
        // Requires mInstance to exist already, otherwise NullPointerException.
        mInstance.mSDKActivity = _activity;
    }

    public static void setSDKHandler(Handler handler) {
        mSDKHandler = handler;
    }

    public static void setSDKNetWorkListener(NetWorkListener listener) {
        mOnSDKNetWorkListener = listener;
    }

    public static void signBin(String param1, String p10, String data, ValueCallback2<NetworkSettings> callback) {
        SdkCallbackDispatcher.signBin(param1, p10, data, callback);
    }

    public static void signMsg(String param1, String p10, String data, ValueCallback2<NetworkSettings> callback) {
        SdkCallbackDispatcher.signMsg(param1, p10, data, callback);
    }

    /**
     * Initializes the bootstrap first, so notifyApp can route the result by callback once
     * isInitialized reports true. The call itself runs on the main looper after 60 ms.
     */
    public static void silentCallSDK(String action, int mode) {
        SdkBootstrap.init(mAppContext);
        new Handler(Looper.getMainLooper()).postDelayed(new SilentCallRunnable(action, mode), 60);
    }

    public static void silentCallSDKFormixture(String function, int timeout) {
        // The flag is set before the activity starts, so the result that comes back uses handler
        // message 0.
        m_isNoPinCallSDKFormixture = true;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setClass(mAppContext, SDKAppActivity.class);
        intent.putExtra("nativeSdkFuntion", function);
        intent.putExtra("mode", 0);
        ((Activity)mAppContext).startActivityForResult(intent, 0);
    }

    private static void silentCapture() {
        mSDKHandler.post(new SdkDismissTask());
    }

    /**
     * Instance field, set through setSDKActivity and read by many static methods via mInstance.
     */
    public SDKAppActivity mSDKActivity = null;

    /**
     * Delivers to the first receiver present: the listener, then SdkCallbackDispatcher, then
     * CallbackDispatcher, then the registry. With none of them it only logs.
     */
    public void notifyAppByCallback(String result) {
        Logger.logWithTag(SdkConstants.tag, "notifyAppByCallback-json" + result);
        if (mOnSDKListener != null) {
            mOnSDKListener.notifyApp(result);
        } else if (SdkCallbackDispatcher.hasPendingCallback()) {
            SdkCallbackDispatcher.notifyAppByCallback(result);
        } else if (CallbackDispatcher.hasPendingCallback()) {
            CallbackDispatcher.handleCallbackJson(result);
        } else if (CallbackRegistry.isEnabled()) {
            CallbackRegistry.closeSdk(result);
        } else {
            Logger.logWithTag(SdkConstants.tag, "请设置OnSDKListener!!!!");
        }
    }

    /**
     * Registers itself as the singleton and fills the static device fields. Calling it again
     * overwrites them all.
     */
    public SDKHelper(Context context) {
        mInstance = this;
        this.mAppContext = context;
        this.mApplicationContext = context.getApplicationContext();

        TelephonyManager tm = null;
        // getDeviceId and getSubscriberId throw SecurityException without READ_PHONE_STATE, so
        // failures are caught and the fallbacks below apply.
        try {
            tm = (TelephonyManager) mAppContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            m_szImei = tm.getDeviceId();
            m_IMSI = tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("获取设备号异常:"+e.getMessage());
        }

        if (m_szImei == null || m_szImei.isEmpty()) {
            System.out.println("m_szImei:" + m_szImei);
            new DeviceIdHelper(this.mAppContext);
            UUID uuid = DeviceIdHelper.getUuid();
            // If DeviceIdHelper yields no UUID, the literal "m_szImei" is used.
            m_szImei = uuid != null?uuid.toString():"m_szImei";
        }

        if (m_IMSI == null || m_IMSI.isEmpty()) {
            System.out.println("m_IMSI:" + m_IMSI);
            // With no subscriber id, the IMSI repeats the device id.
            m_IMSI = m_szImei;
        }

        m_szPacketName = mAppContext.getPackageName();
        if (m_szPacketName == null || m_szPacketName.isEmpty()) {
            System.out.println("m_szPacketName:" + m_szPacketName);
            // Same literal-name fallback as for the device id.
            m_szPacketName = "m_szPacketName";
        }

        Logger.log("mInstance:" + mInstance);
        Logger.log("m_szImei:" + m_szImei);
        Logger.log("m_IMSI:" + m_IMSI);
        Logger.log("m_szPacketName:" + m_szPacketName);
    }

    /**
     * Stored statically, so it applies to every instance and takes priority over the dispatchers
     * in notifyAppByCallback.
     */
    public void setOnSDKListener(OnSDKListener listener) {
        mOnSDKListener = listener;
    }

    @SuppressLint("NewApi")
    private static void fingerprintAuth() {
        mSDKHandler.post(new SdkBindTask());
    }


}
