package com.veltefen.idocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import cn.telvotec.mobile.opensdk.TeIDEnginesTest;
import cn.telvotec.mobile.opensdk.core.common.CmdCodec;

import com.seltavo.standin.EidServerStandIn;
import com.seltavo.standin.HuaweiWalletStandIn;
import com.seltavo.standin.ReaderServerStandIn;
import com.veltefen.idocr.reader.ReaderConfig;
import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.VelteFenSEFactory;
import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

import java.nio.charset.StandardCharsets;
import java.util.List;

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

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReaderServerStandIn.start();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d1e0a2b7c9f4e31");
        sdk = VelteFenSEFactory.getVelteFenSE(new VeltefenInitParams(app, "12345678901234567890", "127.0.0.1", ReaderServerStandIn.TCP_PORT, 1), null);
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
