/*
 * Holds one service record for a channel, with a service name, a channel, a package name and a
 * priority, all stored as strings. SplConfig.parseConfig creates these entries from the parsed
 * JSON and exposes them in a list, and plain getters and setters read and change each field. The
 * constants give class names and prefixes under one shared package root.
 */
package cn.telvotec.mobile.opensdk.config2;

/**
 * 通道库内部Service条目
 *
 */
public class ServiceEntry {
	/**
	 * Every class-name constant below starts with this prefix.
	 */
	public static final String PKG_PREFIX = "cn.telvotec.service.";

    public static final String TEID_ENGINE_CLASS = "cn.telvotec.service.TeIDEngine";
    public static final String IEID_SERVICE_ENGINE_NAME = "IeIDServiceEngine";
    public static final String IEID_SERVICE_ENGINE_CLASS = "cn.telvotec.service.IeIDServiceEngine";
    public static final String IEID_ENGINE_CLASS = "cn.telvotec.service.IeIDEngine";
    public static final String PAY_PREFIX = "pay.";
    /**
     * This equals PKG_PREFIX + PAY_PREFIX + IEID_SERVICE_ENGINE_NAME.
     */
    public static final String PAY_ENGINE_CLASS = "cn.telvotec.service.pay.IeIDServiceEngine";

    public final static String VIVO_WALLET_PKG = "com.vivo.wallet";

    // 服务名称
    private String serviceName;
    private String channel;
    // 包名
    private String packageName;
    // 优先级
    private String priority;

    /**
     * The arguments come in the order name, package, channel, priority, which is not the order the
     * fields are declared in; parseConfig passes "ese" as the channel for the manufacturer entry.
     */
    public ServiceEntry(String name, String pkgName, String ch, String pri) {
        serviceName = name;
        packageName = pkgName;
        channel = ch;
        priority = pri;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getChannel() {
        return channel;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPriority() {
        return priority;
    }

    public void setServiceName(String name) {
        serviceName = name;
    }

    public void setChannel(String ch) {
        channel = ch;
    }

    public void setPackageName(String name) {
        packageName = name;
    }

    public void setPriority(String pri) {
        priority = pri;
    }
}
