package cn.telvotec.mobile.opensdk.core.simeid;

import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannelList;

import org.simeid.sdk.defines.SIMeIDChannelSelectPolicy;

/**
 * Route to the SIM card's eID (SIMeID SDK): lists its local channels and releases them.
 */
public interface SimeIdRouter {
    /** Fills list with the channels the policy allows; answers a SIMeIDResultCode index. */
    int getChannelList(SIMeIDChannelSelectPolicy policy, TeIDChannelList list);

    String getLastError();

    void release();
}
