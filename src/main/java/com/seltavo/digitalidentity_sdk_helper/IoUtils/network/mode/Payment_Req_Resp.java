package com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode;

/** Holder of the quick-pay code requests (signature fields only: its callers send nothing else). */
public class Payment_Req_Resp {

    public static class Get_Code_Req extends BaseReq {
    }

    public static class Verify_Code_Req extends BaseReq {
    }
}
