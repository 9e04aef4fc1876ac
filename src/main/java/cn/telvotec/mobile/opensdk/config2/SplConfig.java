/*
 * Parses a JSON service list into one process-wide model. parseConfig clears the shared services
 * list and reads the version, the updated time and the expired time. It then adds at most one
 * manufacturer entry from device_by and any matching entries from non_device_by, and returns
 * STATUS_OK, STATUS_NONE or STATUS_ERROR. getInstance returns a single instance, so all callers
 * share the list and fields, and the getters reflect the last parseConfig call.
 * EidUtils.buildStatisticsInfo reads its hit statistics from the store under several of the SP_
 * keys.
 */
package cn.telvotec.mobile.opensdk.config2;

import android.content.Context;

import cn.telvotec.mobile.opensdk.core.common.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * service列表到数据模型
 *
 */
public class SplConfig {
	public static final String KEY_VERSION = "version";
    public static final String KEY_UPDATED_TIME = "updated_time";
    public static final String KEY_EXPIRED_TIME = "expired_time";
    public static final String KEY_DEVICE_BY = "device_by";
    public static final String KEY_NON_DEVICE_BY = "non_device_by";
    public static final String KEY_PKG_LIST = "pkg_list";
    public static final String KEY_NAME = "name";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_PKG_NAME = "pkg_name";
    public static final String KEY_PRIORITY = "priority";

    private Context context = null;

    /**
     * 本地版本号
     */
    private String localVersion;
    /**
     * parseConfig overwrites this once the JSON root has parsed; if parsing fails before this
     * read, the earlier value remains.
     */
    private String version;
    /**
     * 上次更新时间
     */
    private String updatedTime;
    /**
     * 失效时间
     */
    private String expiredTime;
    /**
     * 服务列表
     */
    private ArrayList<ServiceEntry> services = new ArrayList<ServiceEntry>();
    /**
     * SP存储键
     */
    public static final String SP_LOCAL_VERSION = "SP_VER_LOCAL";
    public static final String SP_SAVED_TIME = "SP_SAVED_TIME";
    public static final String SP_EXPIRED_TIME = "SP_EXPIRED_TIME";
    public static final String SP_SPL_DATA = "SP_SPL_DATA";
    public static final String SP_HIT_APP_NAME = "SP_HIT_APP_NAME";
    public static final String SP_HIT_PKG_NAME = "SP_HIT_PKG_NAME";
    public static final String SP_HIT_SERVICE_NAME = "SP_HIT_SERVICE_NAME";
    public static final String SP_HIT_CHANNEL = "SP_HIT_CHANNEL";
    public static final String SP_HIT_PRIORITY = "SP_HIT_PRIORITY";
    public static final String SP_HIT_EID_STATE = "SP_HIT_EID_STATE";
    public static final String SP_HIT_EID_ABILITIES_TAG = "SP_HIT_EID_ABILITIES_TAG";

    /**
     * 状态：正常
     */
    public static final long STATUS_OK = 0L;
    /**
     * 状态：错误
     */
    public static final long STATUS_ERROR = 1L;
    /**
     * 状态：空
     */
    public static final long STATUS_NONE = 2L;

    /**
     * 单例
     */
    private static volatile SplConfig instance = null;

    private SplConfig() {
    }

    private SplConfig(Context context) {
        this.context = context;
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static SplConfig getInstance(Context context) {
        // Double-checked locking on the volatile field creates the instance only once; the context
        // passed on any later call is not stored.
        if (null == instance) {
            synchronized (SplConfig.class) {
                if (null == instance) {
                    instance = new SplConfig(context);
                }
            }
        }

        return instance;
    }

    /**
     * 设置本地版本号
     *
     * @param ver 版本号
     */
    public void setLocalVersion(String ver) {
        localVersion = ver;
    }

    /**
     * 获取本地版本号
     *
     * @return 版本号
     */
    public String getLocalVersion() {
        return localVersion;
    }

    /**
     * 获取service list
     *
     * @return service list
     */
    public ArrayList<ServiceEntry> getServices() {
        // Returns the live list rather than a copy, so a later parseConfig clears and refills what
        // callers already hold.
        return services;
    }

    /**
     * 获取更新时间
     *
     * @return 更新时间
     */
    public String getUpdatedTime() {
        return updatedTime;
    }

    /**
     * 获取失效时间
     *
     * @return 失效时间
     */
    public String getExpiredTime() {
        return expiredTime;
    }

    /**
     * 获取版本
     *
     * @return 版本
     */
    public String getVersion() {
        return version;
    }

    /**
     * 解析SP
     *
     * @param manufacturer   设备厂商
     * @param str            SP内容
     * @param channelTarget  选择通道，或者全部通道
     * @param ignoreNonDevice 是否忽略SP中非厂商部分，true忽略，false不忽略
     * @return 解析结果
     */
    public long parseConfig(String manufacturer, String str, String channelTarget, boolean ignoreNonDevice) {
        Logger.log("parse - manufacturer = " + manufacturer);
        Logger.log("parse - channelTarget = " + channelTarget);
        Logger.log("parse - ignoreNonDevice = " + ignoreNonDevice);
        // 解析结果
        long result = STATUS_ERROR;
        // 清空服务列表
        services.clear();

        // A missing required key throws JSONException and leads to STATUS_ERROR. The required keys
        // are version, updated_time, expired_time and device_by, plus non_device_by unless it is
        // ignored. Entries added before the throw stay in the list.
        try {
            JSONObject root = new JSONObject(str);
            // 全局版本号
            version = root.getString(KEY_VERSION);
            // 更新时间
            updatedTime = root.getString(KEY_UPDATED_TIME);
            // 失效时间
            expiredTime = root.getString(KEY_EXPIRED_TIME);

            // service列表中的设备品牌
            JSONObject device = root.getJSONObject(KEY_DEVICE_BY);
            // The manufacturer entry is skipped when channelTarget is "simeid"; channelTarget must
            // be non-null, because it is dereferenced here.
            if (null != device && !channelTarget.equals("simeid")) {
                // 生产厂商服务优先级
                String pri = device.getString(KEY_PRIORITY);
                // 厂商列表
                JSONObject pkgList = device.getJSONObject(KEY_PKG_LIST);
                // 生产厂商
                JSONObject brand = pkgList.optJSONObject(manufacturer);
                // optJSONObject returns null when the manufacturer key is absent, so an unknown
                // brand is only logged. A brand that is present yields one entry with channel
                // "ese" and the shared device_by priority. For example, manufacturer "xyz" with
                // pkg_list {"xyz":{"pkg_name":"p"}} and priority "1" yields the entry (xyz, p,
                // ese, 1).
                if (null != brand) {
                    // 包名
                    String pkgName = brand.getString(KEY_PKG_NAME);
                    ServiceEntry entry = new ServiceEntry(manufacturer, pkgName, "ese", pri);
                    services.add(entry);
                } else {
                    Logger.log("parse - not found \"" + manufacturer + "\" in \"pkg_list\"");
                }
            }

            // service列表中的非设备品牌
            JSONObject nonDevice = ignoreNonDevice ? null : root.getJSONObject(KEY_NON_DEVICE_BY);
            // 普通品牌模式，必须解析
            if (!ignoreNonDevice && null != nonDevice) {
                // 品牌列表
                JSONArray array = nonDevice.getJSONArray(KEY_PKG_LIST);
                if (null != array) {
                    // Each element must carry name and channel, or the whole parse fails; pkg_name
                    // and priority are read only for elements that match.
                    for (int i = 0; i < array.length(); i++) {
                        // 品牌名
                        String name = array.getJSONObject(i).getString(KEY_NAME);
                        // 完整通道类型
                        String mode = array.getJSONObject(i).getString(KEY_CHANNEL);
                        // With "all" every element is kept; otherwise the channel must equal
                        // channelTarget exactly. For example, target "hce" over channels
                        // ["ese","hce"] adds only the second element.
                        if (channelTarget.equals("all") || channelTarget.equals(mode)) {
                            // 包名
                            String pkgName = array.getJSONObject(i).getString(KEY_PKG_NAME);
                            // 优先级
                            String pri = array.getJSONObject(i).getString(KEY_PRIORITY);
                            ServiceEntry entry = new ServiceEntry(name, pkgName, mode, pri);
                            services.add(entry);
                        }
                    }
                }
            }

            // 有服务
            if (services.size() >= 1) {
                // At least one entry gives STATUS_OK; a successful parse that matched nothing
                // gives STATUS_NONE.
                result = STATUS_OK;
            } else {
                // 无服务
                result = STATUS_NONE;
            }
        } catch (JSONException e) {
            String errorInfo = "parse失败：" + e.toString();
            // The error text goes into localVersion, so after a failure getLocalVersion returns
            // the message instead of a version.
            setLocalVersion(errorInfo);
            result = STATUS_ERROR;
        }

        return result;
    }
}
