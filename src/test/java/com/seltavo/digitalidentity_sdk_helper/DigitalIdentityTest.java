package com.seltavo.digitalidentity_sdk_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import cn.cloudwalk.libproject.LiveStartActivity;

import com.seltavo.digitalidentity_sdk_helper.common.VerifyData;
import com.seltavo.digitalidentity_sdk_helper.view.SDKRunActivity;
import com.seltavo.ipassport.AppTests;
import com.seltavo.ipassport.Constance;
import com.seltavo.ipassport.ServerSetting;
import com.seltavo.nfc_sdk_helper.NfcReadTest;
import com.seltavo.nfc_sdk_helper.R;
import com.seltavo.nfc_sdk_helper.view.LoadOfficalActivity;
import com.veltefen.idocr.reader.ReaderConfig;
import com.seltavo.ipassport.ThirdParty.ThirdSignMsg;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.standin.People;
import com.seltavo.standin.ReaderServerStandIn;
import com.seltavo.standin.ServerStandIn;
import com.seltavo.view.SDKAppActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Digital_Identity_SDK_Helper as the app drives it, with the SDK engine's and the servers' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DigitalIdentityTest {

    private final List<String> answers = new ArrayList<>();
    private Activity host;
    private Digital_Identity_SDK_Helper sdk;

    @BeforeClass
    public static void server() {
        System.setProperty("seltavo.server", ServerStandIn.start());
        System.setProperty(ServerSetting.READER_PORT, String.valueOf(ReaderServerStandIn.start()));
    }

    @Before
    public void initSdk() {
        // every test on a device of its own, as the server keeps each device's certs
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(UUID.randomUUID().toString());
        host = Robolectric.setupActivity(Activity.class);
        Digital_Identity_SDK_Helper.destroy();
        sdk = Digital_Identity_SDK_Helper.getInstance();
        sdk.initKenerSDK(host, (retCode, json) -> answers.add(json));
    }

    @Test
    public void getDeviceIdAnswersTheDevicesId() {
        List<String> ids = new ArrayList<>();
        sdk.getDeviceId(host, (code, id) -> ids.add(code + " " + id));
        engineScreen();
        await(ids);
        assertEquals("0000 " + RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class).getDeviceId(), ids.get(0));
    }

    /** captureNFCIdForFriend: the friend's card read on the NFC screen's second page. */
    @Test
    public void captureNfcIdForFriendReadsTheCard() throws Exception {
        NfcReadTest.enableNfc(host);
        ReaderConfig.lastUpdateTime = 0;
        sdk.setVerifyParam(verifyData());
        sdk.captureNFCIdForFriend(host);
        engineScreen();
        Intent read = nextStarted();
        assertEquals(LoadOfficalActivity.class.getName(), read.getComponent().getClassName());
        ActivityController<LoadOfficalActivity> screen = Robolectric.buildActivity(LoadOfficalActivity.class, read).setup();
        NfcReadTest.tapIdCard(screen.get(), People.all().get(1).cardSerial);
        ImageView qr = screen.get().findViewById(R.id.rela_idcard_qr);
        for (int i = 0; i < 500 && !(qr.getDrawable() instanceof BitmapDrawable); i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        screen.get().findViewById(R.id.nfc_btn).performClick();
        screen.pause().stop().destroy();
        JSONObject answer = new JSONObject(await(answers));
        assertEquals("captureNFCIdForFriend", answer.getString("methodName"));
        assertEquals("0000", answer.getString("code"));
    }

    /** genP7 on a device without a cert signs through this app's own eID, which it doesn't have either. */
    @Test
    public void genP7WithoutACertAsksThisAppsEidAndReportsNoCert() throws Exception {
        sdk.genP7(host, "合同原文", verifyData());
        engineScreen();
        Intent relay = nextStarted();
        assertEquals(SDKRunActivity.class.getName(), relay.getComponent().getClassName());
        SDKRunActivity run = Robolectric.buildActivity(SDKRunActivity.class, relay).setup().get();
        ShadowActivity.IntentForResult sign = shadowOf(run).getNextStartedActivityForResult();
        assertEquals("signEidCode", sign.intent.getStringExtra("method"));
        ThirdSignMsg eidApp = Robolectric.buildActivity(ThirdSignMsg.class, sign.intent).setup().get();
        shadowOf(run).receiveResult(sign.intent, shadowOf(eidApp).getResultCode(), shadowOf(eidApp).getResultIntent());
        JSONObject answer = new JSONObject(await(answers));
        assertEquals("genP7", answer.getString("methodName"));
        assertEquals("1005001", answer.getString("code"));
    }

    /**
     * genCert with the holder's data as OCR gave it runs on to liveness, which no licence lets
     * start; the service counter's QR then gets this device a cert, and genP7 signs with its PIN.
     */
    @Test
    public void genCertStopsAtLivenessThenACounterQrCertSignsWithItsPin() throws Exception {
        People.Person p = People.all().get(2);
        sdk.genCert(host, "本人愿意申请", "", p.idNum, p.name, p.sex, p.photoBase64, verifyData());
        engineScreen();
        Intent liveness = nextStarted();
        assertEquals(LiveStartActivity.class.getName(), liveness.getComponent().getClassName());
        Robolectric.buildActivity(LiveStartActivity.class, liveness).setup();
        JSONObject answer = new JSONObject(await(answers));
        assertEquals("genCert", answer.getString("methodName"));
        assertEquals("1002002", answer.getString("code"));

        answers.clear();
        JSONObject qr = counterApplication(People.all().get(0).idNum);
        sdk.setVerifyParam(verifyData());
        sdk.scanQRAndDownloadCert(host, "123456789", qr.toString());
        engineScreen();
        engineScreen();
        AppTests.pinPad("246810", "246810");
        JSONObject cert = new JSONObject(await(answers));
        assertEquals("0000", cert.getString("code"));
        assertEquals(qr.getString("eidcode"), cert.getString("eID"));
        assertFalse(cert.getString("p7").isEmpty());

        answers.clear();
        sdk.genP7(host, "合同原文", verifyData());
        engineScreen();
        engineScreen();
        AppTests.pinPad("246810");
        JSONObject p7 = new JSONObject(await(answers));
        assertEquals("genP7", p7.getString("methodName"));
        assertEquals("0000", p7.getString("code"));
        assertEquals("合同原文", p7.getString("sourceData"));

        answers.clear();
        sdk.genP7(host, "合同原文", verifyData());
        engineScreen();
        engineScreen();
        AppTests.pinPad("111111");
        assertEquals("1005002", new JSONObject(await(answers)).getString("code"));
    }

    @Test
    public void twoDifferentNewPinsEndTheDownload() throws Exception {
        JSONObject qr = counterApplication(People.all().get(1).idNum);
        sdk.setVerifyParam(verifyData());
        sdk.scanQRAndDownloadCert(host, "123456789", qr.toString());
        engineScreen();
        engineScreen();
        AppTests.pinPad("123456", "654321");
        JSONObject answer = new JSONObject(await(answers));
        assertEquals("initAndSign", answer.getString("methodName"));
        assertEquals("1014", answer.getString("code"));
    }

    private static VerifyData verifyData() {
        String time = "20261217120000";
        String sign = MyUtil.getDigest(Constance.appID, "123456", "100000", time, Constance.appKey);
        return new VerifyData(Constance.appID, "123456", "100000", time, Constance.appKey, sign);
    }

    /** The service counter's application for a person, as its QR gives it. */
    private static JSONObject counterApplication(String idNum) throws Exception {
        Request request = new Request.Builder().url(System.getProperty("seltavo.server") + "/api/sign/identity/counter/apply")
                .post(new FormBody.Builder().add("idNum", idNum).build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** The next SDK screen the helper starts (getDeviceInfo, then the command itself), brought up as Android would. */
    private void engineScreen() {
        Intent started = nextStarted();
        assertEquals(SDKAppActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(SDKAppActivity.class, started).setup();
    }

    /** The next screen the host starts, once the server calls before it are answered. */
    private Intent nextStarted() {
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(host).getNextStartedActivity();
            sleep();
        }
        return started;
    }

    private static String await(List<String> list) {
        for (int i = 0; i < 1000 && list.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        return list.get(0);
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
