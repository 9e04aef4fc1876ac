package com.seltavo.view;

import com.seltavo.standin.SdkEngineStandIn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric's way in for the native engine's stand-in: SDKHelper's native command call. */
@Implements(SDKHelper.class)
public class ShadowSDKHelper {

    @Implementation
    protected static void nativeSdkFuntion(String operation, int errorCode) {
        SdkEngineStandIn.sdkFunction(operation, errorCode);
    }
}
