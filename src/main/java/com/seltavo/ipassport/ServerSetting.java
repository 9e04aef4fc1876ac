package com.seltavo.ipassport;

import com.seltavo.ipassport.request.OkHttpUtil;
import com.seltavo.digitalidentity_sdk_helper.Digital_Identity_SDK_Helper;
import com.seltavo.digitalidentity_sdk_helper.IoUtils.network.ApiEndPoint;
import com.seltavo.nfc_sdk_helper.api.ApiUrlConfig;
import com.seltavo.ocr_sdk_helper.IoUtils.network.ApiConfig;
import com.seltavo.face_sdk_helper.face_sdk_helper;
import com.seltavo.payment_sdk_helper.payment_sdk_helper;
import com.veltefen.idocr.reader.ReaderBase;

import java.net.URI;

/**
 * The server setting: the system property seltavo.server (e.g. http://127.0.0.1:43121, no trailing
 * slash), absent on a device. When set, every base URL points at that one server instead of its
 * default host, and the NFC reader's ID-card server is on that host, at the port seltavo.reader.port
 * when that is set too; when absent the defaults stay.
 */
public final class ServerSetting {

    public static final String PROPERTY = "seltavo.server";
    public static final String READER_PORT = "seltavo.reader.port";

    public static synchronized void apply() {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) return;
        ApiEndPoint.updateURL(server);
        ApiUrlConfig.setBaseUrl(server);
        ApiConfig.resetUrls(server);
        payment_sdk_helper.setRootURL(server);
        face_sdk_helper.setRootURL(server);
        OkHttpUtil.Http_UrlS = OkHttpUtil.Http_Url = OkHttpUtil.Http_Regis_Url = server + "/";
        OkHttpUtil.Http_contract = OkHttpUtil.Http_revoke = OkHttpUtil.Http_Version = server + "/";
        OkHttpUtil.Http_Qr = server + "/doorkeeper/";
        ReaderBase.fixedServerIp = URI.create(server).getHost();
        ReaderBase.fixedServerPort = Integer.parseInt(System.getProperty(READER_PORT, "0"));
        Digital_Identity_SDK_Helper.setRootURL(server);
    }

    private ServerSetting() {
    }
}
