package com.seltavo.ipassport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.seltavo.net_sdk_helper.IoUtils.network.BaseCallBack;
import com.seltavo.nfc_sdk_helper.api.ApiClient;
import com.seltavo.nfc_sdk_helper.api.model.ApiModels;
import com.seltavo.ocr_sdk_helper.IoUtils.network.OcrClient;
import com.seltavo.ocr_sdk_helper.IoUtils.network.mode.OCR_Req_Resp;
import com.seltavo.payment_sdk_helper.wechat.api.WechatPayApi;
import com.seltavo.payment_sdk_helper.wechat.model.PayModels;
import com.seltavo.standin.People;
import com.seltavo.standin.ServerStandIn;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.Consumer;

import okhttp3.Call;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The SDK helpers' clients, pointed by the setting at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerSettingTest {

    @Before
    public void pointAtStandIn() {
        System.setProperty("seltavo.server", ServerStandIn.start());
        ServerSetting.apply();
    }

    /** Sends one request and returns "ok <body>" or "<status> <body>". */
    private static String answer(Consumer<BaseCallBack<String>> request) throws InterruptedException {
        final String[] got = new String[1];
        request.accept(new BaseCallBack<String>() {
            @Override public void onSuccess(String result) { got[0] = "ok " + result; }
            @Override public void onError(int errorCode, String message) { got[0] = errorCode + " " + message; }
            @Override public void onFailure(Call call, IOException e) { got[0] = "failure " + e; }
        });
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return got[0];
    }

    private static JsonObject json(String answer) {
        assertTrue(answer, answer.startsWith("ok "));
        return new Gson().fromJson(answer.substring(3), JsonObject.class);
    }

    @Test
    public void nfcCloudAuthAnswersTheHolderOfTheCardRead() throws Exception {
        ApiClient api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        String cid = json(answer(cb -> api.requestCid(new ApiModels.DeviceRequest("dev-1", "android"), cb))).get("cid").getAsString();
        assertEquals(cid, json(answer(cb -> api.requestCid(new ApiModels.DeviceRequest("dev-1", "android"), cb))).get("cid").getAsString());
        assertNotEquals(cid, json(answer(cb -> api.requestCid(new ApiModels.DeviceRequest("dev-2", "android"), cb))).get("cid").getAsString());

        People.Person p = People.all().get(1);
        JsonObject card = json(answer(cb -> api.requestCloudAuth(new ApiModels.CardInfoRequest("R-" + p.cardSerial + "-1", "dev-1"), cb)));
        assertEquals("0000", card.get("code").getAsString());
        assertEquals(p.name, card.get("name").getAsString());
        assertEquals(p.idNum, card.get("idnum").getAsString());

        JsonObject unknown = json(answer(cb -> api.requestCloudAuth(new ApiModels.CardInfoRequest("R-04FFFFFFFFFFFF-2", "dev-1"), cb)));
        assertNotEquals("0000", unknown.get("code").getAsString());
    }

    @Test
    public void ocrReadsTheHolderFromThePhotoAndRefusesANonImage() throws Exception {
        People.Person p = People.all().get(2);
        byte[] jpeg = Base64.getDecoder().decode(People.all().get(0).photoBase64);
        byte[] photo = new byte[jpeg.length + p.idNum.length()];
        System.arraycopy(jpeg, 0, photo, 0, jpeg.length);
        System.arraycopy(p.idNum.getBytes(StandardCharsets.US_ASCII), 0, photo, jpeg.length, p.idNum.length());
        String b64 = Base64.getEncoder().encodeToString(photo);
        OcrClient ocr = OcrClient.getInstance(RuntimeEnvironment.getApplication());

        JsonObject read = json(answer(cb -> ocr.getCardInfo2(new OCR_Req_Resp.Get_CardInfo_Req(b64, b64), cb)));
        assertEquals("0000", read.get("code").getAsString());
        assertEquals(p.name, read.get("name").getAsString());

        String text = Base64.getEncoder().encodeToString("not a photo".getBytes(StandardCharsets.US_ASCII));
        assertNotEquals("0000", json(answer(cb -> ocr.getCardInfo2(new OCR_Req_Resp.Get_CardInfo_Req(text, text), cb))).get("code").getAsString());
    }

    @Test
    public void anAppThatChargesGetsAPrepayAndTheOrderStaysUnpaid() throws Exception {
        ApiClient.setCommonParams("IDAPP000000008", "123456", "100000", "20261217120000", "", "sign");
        People.Person p = People.all().get(0);
        JsonObject auth = json(answer(cb -> ApiClient.getInstance(RuntimeEnvironment.getApplication())
                .requestCloudAuth(new ApiModels.CardInfoRequest(p.cardSerial, "dev-3"), cb)));
        assertTrue(auth.get("is_pay_needed").getAsBoolean());
        String order = auth.get("id").getAsString();

        WechatPayApi pay = WechatPayApi.getInstance(RuntimeEnvironment.getApplication());
        JsonObject prepay = json(answer(cb -> pay.requestPrePay(new PayModels.PrePayRequest(order, "dev-3"), cb)));
        assertEquals("100", prepay.get("total_fee").getAsString());
        assertTrue(prepay.get("prepay_info").getAsString().contains("prepayid"));
        assertFalse(json(answer(cb -> pay.queryPayResult(new PayModels.PayResultRequest(order, "dev-3"), cb))).get("pay_status").getAsBoolean());
        assertTrue(answer(cb -> pay.queryPayResult(new PayModels.PayResultRequest("order-8", "dev-3"), cb)).startsWith("404 "));
        ApiClient.setCommonParams(null, null, null, null, null, null);
    }
}
