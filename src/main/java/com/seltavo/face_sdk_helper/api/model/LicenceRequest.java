package com.seltavo.face_sdk_helper.api.model;

/** Request for the liveness licence: the signature values only. */
public class LicenceRequest extends BaseRequest {
}
