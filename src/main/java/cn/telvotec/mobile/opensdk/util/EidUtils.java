/*
 * Static helpers for the channel layer: URL encoding, lookup of the process and manufacturer, key
 * building, channel availability checks, classification of ability tags, NFC and network checks,
 * and a statistics JSON. No method keeps state of its own. buildStatisticsInfo reads stored hit
 * values from PrefsStore under SplConfig's SP_HIT_ keys, and makeServiceId builds on
 * getCurrentProcessName. Several helpers report failure with an empty string or false instead of
 * an exception.
 */
package cn.telvotec.mobile.opensdk.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.authapi.StringResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.core.common.CmdCodec;
import cn.telvotec.mobile.opensdk.core.common.Logger;
import cn.telvotec.mobile.opensdk.core.simeid.SIMeIDResultCode;
import cn.telvotec.mobile.opensdk.core.simeid.SimeIdRouter;
import cn.telvotec.mobile.opensdk.config2.SplConfig;
import cn.telvotec.mobile.opensdk.config2.SplUpdater;
import cn.telvotec.mobile.opensdk.internal.handler.AbilityHandler;
import cn.telvotec.mobile.opensdk.engine.EIDPayService;
import cn.telvotec.mobile.opensdk.engine.HuaweiEidService;
import cn.telvotec.mobile.opensdk.engine.TeIDEngine;
import cn.telvotec.mobile.opensdk.engine.TeIDServiceAdapter;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannelList;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.simeid.sdk.defines.SIMeIDChannelSelectPolicy;

/**
 * EID工具类
 *
 */
public class EidUtils {
    /**
     * 用URL编码
     *
     * @param str 源字符串
     * @return 目标字符串
     */
    public static String toUrlEncoded(String str) {
        String res = "";

        // Null or empty input returns an empty string, and so does an encoding failure.
        if (TextUtils.isEmpty(str)) {
            Logger.log("toURLEncoded - input为空");
        } else {
            try {
                // getBytes() uses the platform default charset, so reading the bytes back as UTF-8
                // gives the same text when that default is UTF-8, as on Android.
                String temp = new String(str.getBytes(), "UTF-8");
                // Form encoding turns spaces into "+", for example "a b&c" becomes "a+b%26c".
                res = URLEncoder.encode(temp, "UTF-8");
            } catch (Exception e) {
                Logger.log("toURLEncoded error = " + e.toString());
            }
        }

        return res;
    }

    /**
     * 用URL解码
     *
     * @param str 源字符串
     * @return 目标字符串
     */
    public static String toUrlDecoded(String str) {
        String res = "";

        if (TextUtils.isEmpty(str)) {
            Logger.log("toURLDecoded - input为空");
        } else {
            try {
                String temp = new String(str.getBytes(), "UTF-8");
                // This reverses toUrlEncoded, so "a+b%26c" becomes "a b&c"; a malformed escape
                // such as "%zz" throws, and the method returns an empty string.
                res = URLDecoder.decode(temp, "UTF-8");
            } catch (Exception e) {
                Logger.log("toURLDecoded error = " + e.toString());
            }
        }

        return res;
    }

    /**
     * 获取当前进程名
     *
     * @return 当前进程名
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static String getCurrentProcessName(Context context) {
        // The running process whose pid equals this one supplies the name; if none matches, the
        // result is an empty string.
        int pid = Process.myPid();
        String processName = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();

        boolean isFound = false;
        // The loop stops at the first match.
        while ((i.hasNext()) && (!isFound)) {
            RunningAppProcessInfo info = (RunningAppProcessInfo) (i.next());
            if (info.pid == pid) {
                processName = info.processName;
                isFound = true;
            }
        }

        return processName;
    }

    /**
     * 获取制造商信息
     *
     * @return 制造商信息
     */
    public static String getManufacturer() {
        String manufacturer = android.os.Build.MANUFACTURER;

        // Locale.US keeps the lowercasing independent of the device language, and the spaces are
        // then removed, so "Foo Bar" becomes "foobar".
        manufacturer = manufacturer.toLowerCase(Locale.US);
        manufacturer = manufacturer.replaceAll(" ", "");

        Logger.log("getManufacturer - manufacturer = \"" + manufacturer + "\"");

        return manufacturer;
    }

    /**
     * 判断当前设备是否荣耀、华为
     * @param manufacturer 厂商
     * @return true华为或荣耀设备、false非华为或荣耀设备
     */
    public static boolean isHuaweiBrand(String manufacturer) {
        // The two brand constants are compared case-insensitively; a null manufacturer returns
        // false.
        if (SplUpdater.BRAND_HUAWEI.equalsIgnoreCase(manufacturer) || SplUpdater.BRAND_HONOR.equalsIgnoreCase(manufacturer)) {
            return true;
        }
        return false;
    }

    /**
     * 产生字段标识
     *
     * @return 字段标识
     */
    public static String makeKey(final String name, final String channel) {
        // Either part being null or empty gives an empty string. Otherwise the parts are joined
        // with no separator, so ("ab","c") and ("a","bc") both give "abc".
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(channel)) {
            Logger.log("makeKey failed aince -> null == issuer and null == idcarrier");
            return "";
        }

        String key = name + channel;
        return key;
    }

    /**
     * 释放通道
     *
     * @param router SimeIdRouter实现类实例
     */
    public static void releaseChannel(final SimeIdRouter router) {
        // A null router is only logged, so calling with null is harmless.
        if (null == router) {
            Logger.log("releaseChannel - router = null");
            return;
        }

        Logger.log("releaseChannel BEGIN");
        router.release();
        Logger.log("releaseChannel END");
    }

    /**
     * 判断当前通道是否可用
     *
     * @param channelPolicy ESE/HCE/ALL通道类型
     * @param router        SimeIdRouter实现类实例
     * @param result        本地ese/hce通道不可用原因
     * @return 本地ese/hce通道可不可用，true可用/false不可用
     */
    public static boolean localChannelAvailable(final SIMeIDChannelSelectPolicy channelPolicy, final SimeIdRouter router, StringResult result) {
        TeIDChannelList list = new TeIDChannelList();
        // router and result must be non-null. A code other than RC_00 puts the router's last error
        // into result.data and returns false. Otherwise result.data becomes empty, and the method
        // returns true only when the router filled at least one channel.
        int rc = router.getChannelList(channelPolicy, list);
        if (rc != SIMeIDResultCode.RC_00.getIndex()) {
            String errorMsg = router.getLastError();
            Logger.log("localChannelAvailable - error = " + errorMsg);
            result.data = errorMsg;
            return false;
        }

        // 返回空内容
        result.data = "";

        if (list.channels.isEmpty()) {
            // 没有可用通道
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断是否为已知的通道句柄
     *
     * @param handler 通道句柄
     * @return true已知通道句柄、false其它
     */
    public static boolean isChannelHandler(AbilityHandler handler) {
        // A null handler gives false. Instances of the four listed service classes, or of their
        // subclasses, give true, and any other handler gives false.
        boolean isOK = false;
        if (handler == null) {
            return isOK;
        } else if (handler instanceof HuaweiEidService
                || handler instanceof TeIDServiceAdapter
                || handler instanceof EIDPayService
                || handler instanceof TeIDEngine) {
            isOK = true;
        }
        return isOK;
    }

    /**
     * 判断设备抽象状态是否不可用
     *
     * @param tag 抽象状态
     * @return true 设备不可用/false设备可用
     */
    public static boolean isUnavailableTag(long tag) {
        // 不可用
        return TeIDAbilitiesTag.TEID_NOT_AVAILABLE_SUPPORT_ALL.getIndex() == tag
                || TeIDAbilitiesTag.TEID_NOT_AVAILABLE_SUPPORT_EID.getIndex() == tag;
    }

    /**
     * 判断设备抽象状态是否可用
     *
     * @param tag 抽象状态
     * @return true 设备可用/false设备不可用
     */
    public static boolean isAvailableTag(long tag) {
        // 可用
        return TeIDAbilitiesTag.TEID_AVAILABLE_SUPPORT_EID_DIGITAL_ID.getIndex() == tag
                || TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID.getIndex() == tag
                || TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID_AND_EID.getIndex() == tag
                || TeIDAbilitiesTag.TEID_AVAILABLE_EID.getIndex() == tag
                || TeIDAbilitiesTag.TEID_AVAILABLE_SUPPORT_EID.getIndex() == tag;
    }

    /**
     * 判断设备抽象状态是否可用
     *
     * @param tag 抽象状态
     * @return true 设备可用/false设备不可用
     */
    public static boolean isEidAvailableTag(long tag) {
        // 可用
        return TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID_AND_EID.getIndex() == tag
                || TeIDAbilitiesTag.TEID_AVAILABLE_SUPPORT_EID.getIndex() == tag
                || TeIDAbilitiesTag.TEID_AVAILABLE_EID.getIndex() == tag;
    }

    /**
     * 检测设备是否支持NFC
     *
     * @param context 上下文实例
     * @return true 支持/false不支持
     */
    public static boolean isNfcSupported(Context context) {
        // getDefaultAdapter returns null when the device has no NFC hardware, so this reports
        // whether the hardware is present, not whether NFC is switched on.
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null;
    }

    /**
     * 检测网络连接状态
     *
     * @param context 上下文实例
     * @return true 连接/false未连接
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isOK = false;

        // A null context, a missing ConnectivityManager or no active network each give false;
        // otherwise the active network's isAvailable decides.
        if (null != context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return isOK;
            }
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null) {
                isOK = netInfo.isAvailable();
            }
        }

        return isOK;
    }

    /**
     * 产生统计数据
     *
     * @param context 上下文实例
     */
    public static String buildStatisticsInfo(Context context) {
        String result = "";
        // Any exception while reading the store or building the JSON is logged, and the method
        // then returns an empty string.
        try {
            JSONObject data = new JSONObject();

            // 从本地保存的共享区中读取统计信息
            PrefsStore store = PrefsStore.getInstance(context);
            // 命中应用名
            String hitAppName = store.getString(SplConfig.SP_HIT_APP_NAME, "");
            // 命中包名
            String hitPkgName = store.getString(SplConfig.SP_HIT_PKG_NAME, "");
            // 命中服务名
            String hitSvcName = store.getString(SplConfig.SP_HIT_SERVICE_NAME, "");
            // 命中优先级
            int hitPriority = store.getInt(SplConfig.SP_HIT_PRIORITY, -1);
            // 命中通道
            String hitChannel = store.getString(SplConfig.SP_HIT_CHANNEL, "");
            // eid是否可用
            boolean isEidAvailable = store.getBoolean(SplConfig.SP_HIT_EID_STATE, false);
            // 抽象状态
            long abilitiesTag = store.getLong(SplConfig.SP_HIT_EID_ABILITIES_TAG, 255L);

            // JSON串拼装
            data.put("hit_app_name", hitAppName);
            data.put("hit_pkg_name", hitPkgName);
            data.put("hit_service_name", hitSvcName);
            // Priority, state and tag are written as strings; when nothing was stored they read as
            // "-1", "false" and "255", from the defaults above.
            data.put("hit_priority", String.valueOf(hitPriority));
            data.put("hit_channel", hitChannel);
            data.put("hit_eid_available", String.valueOf(isEidAvailable));
            data.put("hit_eid_abilitiesTag", String.valueOf(abilitiesTag));

            // These device fields come straight from android.os.Build at call time.
            data.put("model", android.os.Build.MODEL);
            data.put("brand", android.os.Build.BRAND);
            data.put("release", android.os.Build.VERSION.RELEASE);
            data.put("version_name", "v3.1.15.5-alpha-2021-0223carrierLabel-1");
            data.put("version_code", "1");
            data.put("current_time", CmdCodec.getCurrentTime());
            result = data.toString();
        } catch (Exception e) {
            Logger.log("buildStatisticsInfo异常：" + e.toString());
        }

        return result;
    }

    /**
     * 生成ServiceId
     *
     * @param context 上下文环境
     * @param pkgName 基座包名
     * @return ServiceId
     */
    public static String makeServiceId(Context context, String pkgName) {
        // pkgName must be non-null. Both branches return a value equal to the process name apart
        // from case; for example, pkgName "App.X" with process "app.x" returns "App.X".
        String callerPkgName = EidUtils.getCurrentProcessName(context);
        Logger.log("makeServiceId - currentPackageName = \"" + callerPkgName + "\"");
        if (pkgName.equalsIgnoreCase(callerPkgName)) {
            return pkgName;
        } else {
            return callerPkgName;
        }
    }

}
