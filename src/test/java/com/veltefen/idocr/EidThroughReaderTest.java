package com.veltefen.idocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import cn.telvotec.mobile.opensdk.TeIDEnginesTest;
import cn.telvotec.mobile.opensdk.core.common.CmdCodec;

import com.google.gson.Gson;
import com.seltavo.ipassport.ServerSetting;
import com.seltavo.net_sdk_helper.IoUtils.network.BaseCallBack;
import com.seltavo.nfc_sdk_helper.api.ApiClient;
import com.seltavo.nfc_sdk_helper.api.model.ApiModels;
import com.seltavo.standin.EidServerStandIn;
import com.seltavo.standin.HuaweiWalletStandIn;
import com.seltavo.standin.ReaderServerStandIn;
import com.seltavo.standin.ServerStandIn;
import com.veltefen.idocr.reader.ReaderConfig;
import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.VelteFenSEFactory;
import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.Call;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The reader SDK's eID calls (VelteFenSE) through the eID engines to the wallet and the reader server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EidThroughReaderTest {
    private Application app;
    private VelteFenSE sdk;
    private Object answer;
    private final OnGetResultListener listener = new OnGetResultListener() {
        @Override
        public void onSuccess(VeltefenResult result) {
            answer = result;
        }

        @Override
        public void onFailed(int errorCode) {
            answer = errorCode;
        }
    };

    /** The reader set up as nfc_sdk_helper does: with the cid the server gives the device, the setting pointing at the stand-ins. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.setProperty(ServerSetting.PROPERTY, ServerStandIn.start());
        System.setProperty(ServerSetting.READER_PORT, String.valueOf(ReaderServerStandIn.start()));
        ServerSetting.apply();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d1e0a2b7c9f4e31");
        ApiClient.getInstance(app).requestCid(new ApiModels.DeviceRequest("5d1e0a2b7c9f4e31", "android"), new BaseCallBack<String>() {
            @Override public void onSuccess(String result) { answer = new Gson().fromJson(result, ApiModels.CodeCidResponse.class).getCid(); }
            @Override public void onError(int errorCode, String message) { answer = message; }
            @Override public void onFailure(Call call, IOException e) { answer = e; }
        });
        String cid = (String) answer();
        answer = null;
        sdk = VelteFenSEFactory.getVelteFenSE(new VeltefenInitParams(app, cid, "127.0.0.1", 9989, 1), null);
    }

    /** The listener's answer, once the reader's worker has posted it to the main looper. */
    private Object answer() throws InterruptedException {
        for (int i = 0; i < 500 && answer == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return answer;
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void appEidCodeIsTheWalletsCarrierReadByTheServer() throws Exception {
        TeIDEnginesTest.deviceWithWallet(app, "HUAWEI");
        sdk.eidGetAppeidcode(listener);
        VeltefenResult result = (VeltefenResult) answer();
        assertEquals(ReaderConfig.dataHash, result.getReqId());
        assertEquals(HuaweiWalletStandIn.idcarrier(), last(EidServerStandIn.APP_EID_CODES));
    }

    @Test
    public void eidSignAnswersTheWalletsSignatureOfTheServersCommand() throws Exception {
        TeIDEnginesTest.deviceWithWallet(app, "HONOR");
        sdk.eidSign("合同签署", "data to sign", listener);
        VeltefenResult result = (VeltefenResult) answer();
        byte[] command = last(EidServerStandIn.SIGN_COMMANDS).getBytes(StandardCharsets.UTF_8);
        assertTrue(TeIDEnginesTest.signedByWallet(command, CmdCodec.hexToBytes(result.getData())));
    }

    @Test
    public void otherBrandsFailWithTheReadersCodes() throws Exception {
        TeIDEnginesTest.deviceWithWallet(app, "Xiaomi");
        sdk.eidGetAppeidcode(listener);
        assertEquals(-93008, answer());
        answer = null;
        sdk.eidSign("合同签署", "data to sign", listener);
        assertEquals(-33003, answer());
    }
}
