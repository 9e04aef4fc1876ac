package cn.telvotec.mobile.opensdk.openapi;

import android.content.Context;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.authapi.ReqParams;
import cn.telvotec.mobile.opensdk.authapi.StringResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTagResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;
import cn.telvotec.mobile.opensdk.authapi.TeIDResultCode;
import cn.telvotec.mobile.opensdk.config2.SplUpdater;
import cn.telvotec.mobile.opensdk.core.common.Logger;
import cn.telvotec.mobile.opensdk.engine.HuaweiEidService;
import cn.telvotec.mobile.opensdk.internal.handler.AbilityHandler;
import cn.telvotec.mobile.opensdk.internal.handler.EidTransmitResult;
import cn.telvotec.mobile.opensdk.util.EidUtils;
import cn.telvotec.service.defines.TeIDServiceResult;

/**
 * Front of the eID signing calls: eID_GetInfo picks the device's eID carrier (the Huawei
 * wallet's, HuaweiEidService; the wallet SDK refuses other brands) and answers its carrier info
 * as JSON; eID_PerformSign then sends a sign command to that carrier and answers its signature
 * (hex). Channel codes are passed through; RC_00 is success. Calls block: run them off the main
 * thread.
 */
public class TeIDSignEngine {
    private static volatile TeIDSignEngine instance;

    private final Context context;
    private AbilityHandler handler;
    private TeIDInfo info;
    private String lastError = "";

    private TeIDSignEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public static TeIDSignEngine eID_GetInstance(Context context) {
        if (instance == null) {
            synchronized (TeIDSignEngine.class) {
                if (instance == null) {
                    instance = new TeIDSignEngine(context);
                }
            }
        }
        return instance;
    }

    public String eID_GetLastError() {
        return lastError;
    }

    public synchronized long eID_GetInfo(ReqParams params, StringResult result) {
        if (params == null || result == null) {
            return fail(TeIDResultCode.RC_01.getIndex(), TeIDResultCode.RC_01.getMeaning());
        }
        String serviceId = params.getServiceId();
        if (TextUtils.isEmpty(serviceId)) {
            serviceId = EidUtils.makeServiceId(context, context.getPackageName());
        }
        handler = null;
        info = null;
        AbilityHandler channel = new HuaweiEidService(context, serviceId);
        TeIDAbilitiesTagResult tagResult = new TeIDAbilitiesTagResult();
        long rc = channel.getAbilitiesTag(true, tagResult);
        if (rc != TeIDServiceResult.TEID_SUCCESS.getIndex()) {
            return fail(rc, channel.getLastError());
        }
        if (tagResult.tag == null || !EidUtils.isEidAvailableTag(tagResult.tag.getIndex())) {
            return fail(TeIDResultCode.RC_02.getIndex(), SplUpdater.NO_AVAILABLE_EID_MSG);
        }
        TeIDInfo carrierInfo = new TeIDInfo();
        rc = channel.getEIDInfo(carrierInfo);
        if (rc != TeIDServiceResult.TEID_SUCCESS.getIndex()) {
            return fail(rc, channel.getLastError());
        }
        handler = channel;
        info = carrierInfo;
        result.data = carrierInfo.toJSONString();
        lastError = "";
        return TeIDResultCode.RC_00.getIndex();
    }

    /** Needs a successful eID_GetInfo first: the command goes to the carrier it picked. */
    public synchronized long eID_PerformSign(String eIDSignRequest, StringResult result) {
        if (TextUtils.isEmpty(eIDSignRequest) || result == null) {
            return fail(TeIDResultCode.RC_01.getIndex(), TeIDResultCode.RC_01.getMeaning());
        }
        if (handler == null) {
            return fail(TeIDResultCode.RC_02.getIndex(), SplUpdater.NO_AVAILABLE_EID_MSG);
        }
        EidTransmitResult signed = new EidTransmitResult();
        long rc = handler.transmit(eIDSignRequest, Integer.parseInt(info.getGuiEnvType()), signed);
        if (rc != TeIDServiceResult.TEID_SUCCESS.getIndex()) {
            return fail(rc, handler.getLastError());
        }
        result.data = signed.data;
        lastError = "";
        return TeIDResultCode.RC_00.getIndex();
    }

    private long fail(long rc, String error) {
        lastError = error;
        Logger.log("TeIDSignEngine -> " + error + "（" + rc + "）");
        return rc;
    }
}
