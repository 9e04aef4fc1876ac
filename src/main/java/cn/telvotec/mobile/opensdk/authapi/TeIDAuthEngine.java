package cn.telvotec.mobile.opensdk.authapi;

import android.content.Context;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.config2.SplUpdater;
import cn.telvotec.mobile.opensdk.core.common.Logger;
import cn.telvotec.mobile.opensdk.engine.HuaweiEidService;
import cn.telvotec.mobile.opensdk.internal.handler.AbilityHandler;
import cn.telvotec.mobile.opensdk.internal.handler.EidTransmitResult;
import cn.telvotec.mobile.opensdk.util.EidUtils;
import cn.telvotec.service.defines.TeIDServiceResult;

/**
 * Front of the eID authentication calls: lists the eID carriers of this device and asks one for
 * its carrier info and app request code. The carrier reached here is the Huawei wallet's
 * (HuaweiEidService); the wallet SDK itself refuses other brands (TEID_DEVICE_NOT_SUPPORT).
 * Channel codes are passed through; RC_00 is success. Calls block: run them off the main thread.
 */
public class TeIDAuthEngine {
    private static volatile TeIDAuthEngine instance;

    private final Context context;
    private AbilityHandler handler;
    private String handlerServiceId;
    private String lastError = "";

    private TeIDAuthEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public static TeIDAuthEngine eID_GetInstance(Context context) {
        if (instance == null) {
            synchronized (TeIDAuthEngine.class) {
                if (instance == null) {
                    instance = new TeIDAuthEngine(context);
                }
            }
        }
        return instance;
    }

    public String eID_GetLastError() {
        return lastError;
    }

    public synchronized long eID_GeteIDStatusList(ReqParams params, TeIDStatusList statusList) {
        if (params == null || statusList == null) {
            return fail(TeIDResultCode.RC_01.getIndex(), TeIDResultCode.RC_01.getMeaning());
        }
        AbilityHandler channel = channelFor(params.getServiceId());
        TeIDAbilitiesTagResult tagResult = new TeIDAbilitiesTagResult();
        long rc = channel.getAbilitiesTag(true, tagResult);
        if (rc != TeIDServiceResult.TEID_SUCCESS.getIndex()) {
            return fail(rc, channel.getLastError());
        }
        statusList.statusList.clear();
        statusList.statusList.add(new TeIDStatus(SplUpdater.HUAWEI_WALLET_NAME, TeIDType.ESE, tagResult.tag, channel));
        lastError = "";
        return TeIDResultCode.RC_00.getIndex();
    }

    /**
     * Fills the carrier info of the status (TeIDStatus.geteIDInfo) and answers the carrier's app
     * request code in result.data.
     */
    public synchronized long eID_GeteIDAppReqCode(TeIDStatus status, StringResult result) {
        if (status == null || status.handler == null || result == null) {
            return fail(TeIDResultCode.RC_01.getIndex(), TeIDResultCode.RC_01.getMeaning());
        }
        TeIDAbilitiesTag tag = status.geteIDAbilitiesTag();
        if (tag == null || !EidUtils.isAvailableTag(tag.getIndex())) {
            return fail(TeIDResultCode.RC_02.getIndex(), SplUpdater.NO_AVAILABLE_EID_MSG);
        }
        TeIDInfo info = new TeIDInfo();
        long rc = status.handler.getEIDInfo(info);
        if (rc != TeIDServiceResult.TEID_SUCCESS.getIndex()) {
            return fail(rc, status.handler.getLastError());
        }
        status.seteIDInfo(info);
        EidTransmitResult reqCode = new EidTransmitResult();
        rc = status.handler.getEIDAppReqCode(reqCode);
        if (rc != TeIDServiceResult.TEID_SUCCESS.getIndex()) {
            return fail(rc, status.handler.getLastError());
        }
        result.data = reqCode.data;
        lastError = "";
        return TeIDResultCode.RC_00.getIndex();
    }

    /** The wallet channel for this service id; an empty id stands for this app. */
    private AbilityHandler channelFor(String serviceId) {
        if (TextUtils.isEmpty(serviceId)) {
            serviceId = EidUtils.makeServiceId(context, context.getPackageName());
        }
        if (handler == null || !serviceId.equals(handlerServiceId)) {
            handler = new HuaweiEidService(context, serviceId);
            handlerServiceId = serviceId;
        }
        return handler;
    }

    private long fail(long rc, String error) {
        lastError = error;
        Logger.log("TeIDAuthEngine -> " + error + "（" + rc + "）");
        return rc;
    }
}
