package com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode;

/** Holder of the login request (signature fields only: its callers send nothing else). */
public class Login_Req_Resp {

    public static class LoginReq extends BaseReq {
    }
}
