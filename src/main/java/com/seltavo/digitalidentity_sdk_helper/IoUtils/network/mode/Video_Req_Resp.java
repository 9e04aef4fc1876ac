package com.seltavo.digitalidentity_sdk_helper.IoUtils.network.mode;

/** Holder of the video upload request (signature fields only: its callers send nothing else). */
public class Video_Req_Resp {

    public static class Video_Syn_Req extends BaseReq {
    }
}
