package cn.telvotec.mobile.opensdk.internal.handler;

import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTagResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;

/**
 * One eID channel (the Huawei wallet or an engine app). Every call returns a TeIDServiceResult
 * index or the channel's own code; getLastError describes the most recent failure.
 */
public abstract class AbilityHandler {
    public abstract long getAbilitiesTag(boolean supportEID, TeIDAbilitiesTagResult result);

    public abstract long createEID();

    public abstract long getEIDInfo(TeIDInfo info);

    public abstract long transmit(String eIDCmd, int guiEnvType, EidTransmitResult result);

    public abstract long getEIDAppReqCode(EidTransmitResult result);

    public abstract String getLastError();
}
