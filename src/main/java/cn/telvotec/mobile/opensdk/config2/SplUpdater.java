/*
 * Polls for the service list in the background and provides AES/ECB helpers that work on Base64
 * text. startUpdate creates a single-thread scheduler that runs splUpdateTask one second later and
 * every PULL_PERIOD_SECONDS after that. Each run calls SplFetcher.pullSpl, and the run shuts the
 * scheduler down once pullSpl reports success. The executor field is static, so the task shuts
 * down whichever scheduler startUpdate created last. encrypt and decrypt require a key of exactly
 * 16 characters, and its UTF-8 bytes form the AES key.
 */
package cn.telvotec.mobile.opensdk.config2;

import android.content.Context;
import android.util.Base64;

import cn.telvotec.mobile.opensdk.core.common.Logger;
import cn.telvotec.mobile.opensdk.util.SplFetcher;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

public class SplUpdater {
	// 华为钱包包名
    public static final String HUAWEI_WALLET_PKG = "com.huawei.wallet";
    // 华为钱包名称
    public static final String HUAWEI_WALLET_NAME = "huawei_wallet";

    public static final String NO_AVAILABLE_EID_MSG = "无可用的eID";
    public static final String SERVICE_DESC = "service in huawei wallet sdk";

    // 华为品牌--华为
    public static final String BRAND_HUAWEI = "huawei";
    // 华为品牌--荣耀
    public static final String BRAND_HONOR = "honor";

    // AES密钥
    public static final String AES_KEY_TEXT = "AES_KEY_16_CHARS";

    /**
     * 启动线程-上下文
     */
    private Context context = null;
    /**
     * The retry log message in splUpdateTask spells this period out as text, so change both
     * together.
     */
    private static final long PULL_PERIOD_SECONDS = 5;
    /**
     * 是否获取通道配置列表成功
     */
    private boolean isFetchSplOk = false;

    public SplUpdater(Context context) {
        // The task scheduled for later holds the application-wide context, not the context the
        // caller passed.
        this.context = context.getApplicationContext();

        isFetchSplOk = false;
    }

    private static ScheduledThreadPoolExecutor executor;
    private java.lang.Runnable splUpdateTask = new java.lang.Runnable() {
        @Override
        public void run() {
            // 获取有效Service列表
            SplFetcher fetcher = SplFetcher.getInstance(context);
            Logger.log("updateSplRunnable - pullSPL BEGIN");
            // Only this result decides whether polling stops; a false result leaves the schedule
            // running.
            isFetchSplOk = fetcher.pullSpl();
            Logger.log("updateSplRunnable - pullSPL END isFetchSplOK = " + isFetchSplOk);

            if (isFetchSplOk) {
                Logger.log("updateSplRunnable - ThreadPool shutdown BEGIN");
                // shutdown cancels the runs still to come, while the current run finishes
                // normally.
                executor.shutdown();
                Logger.log("updateSplRunnable - ThreadPool shutdown END");
            } else {
                Logger.log("updateSplRunnable - pullSPL will execute again next 5 seconds");
            }
        }
    };

    /**
     * 启动抓取任务
     */
    public void startUpdate() {
        int poolSize = 1;
        // Each call replaces the static executor with a new scheduler.
        executor = new ScheduledThreadPoolExecutor(poolSize);

        /**
         * 第二个参数：首次启动加载时间
         * 第三个参数：加载间隔间
         * 以固定频率定期执行
         * 首次任务时间 + n*间隔时间 < 任务耗时，任务结束后立即执行下一次任务
         * 首次任务时间 + n*间隔时间 > 任务耗时，任务结束后等待时间到指定后执行
         */
        long firstFeteTime = 1;
        long periodFetchTime = PULL_PERIOD_SECONDS;

        // scheduleAtFixedRate never overlaps runs: a run that takes longer than 5 seconds delays
        // the next one, which then starts at once. An exception escaping pullSpl cancels all later
        // runs.
        executor.scheduleAtFixedRate(splUpdateTask, firstFeteTime, periodFetchTime, TimeUnit.SECONDS);
    }

    /**
     * AES加密--ECB模式
     */
    @SneakyThrows
    public static String encrypt(String sSrc, String sKey) {
        // A null source or key, or a key that is not 16 characters long, returns null after
        // printing to standard output. Cipher and encoding errors are rethrown unchecked through
        // @SneakyThrows.
        if (sSrc == null) {
            System.out.print("sSrc为空null");
            return null;
        }

        if (sKey == null) {
            System.out.print("Key为空null");
            return null;
        }

        // The length is counted in characters, but the AES key size comes from the UTF-8 bytes; 16
        // bytes selects AES-128.
        if (sKey.length() != 16) {
            System.out.print("Key长度不是16位");
            return null;
        }

        byte[] raw = sKey.getBytes("utf-8");

        SecretKeySpec aesKeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");  //算法/模式/补码方式
        cipher.init(Cipher.ENCRYPT_MODE, aesKeySpec);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));

        // NO_WRAP yields one line with no line breaks.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * AES解密--ECB模式
     */
    public static String decrypt(String sSrc, String sKey) {
        // Unlike encrypt, every failure here returns null rather than throwing, including a null
        // source or bad Base64.
        try {
            if (sKey == null) {
                System.out.print("Key为空null");
                return null;
            }

            if (sKey.length() != 16) {
                System.out.print("Key长度不是16位");
                return null;
            }

            byte[] raw = sKey.getBytes("utf-8");
            byte[] encrypted1 = null;
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            // DEFAULT decoding accepts the NO_WRAP output of encrypt, so the two methods
            // round-trip with the same key.
            encrypted1 = Base64.decode(sSrc, Base64.DEFAULT);//先用base64解密
            try {
                // A wrong key or corrupted data normally fails the padding check here, and the
                // method returns null.
                byte[] original = cipher.doFinal(encrypted1);
                String originalString = new String(original, "utf-8");
                return originalString;
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return null;
        }
    }
}
