package com.seltavo.ipassport.H5Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.seltavo.ipassport.AppTests;
import com.seltavo.ipassport.Contract.ContractScreensTest;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.VersionInformation;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.standin.People;
import com.seltavo.view.SDKAppActivity;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The old home screen and its Activity version of the digital gate, started directly. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

    @Before
    public void startServer() {
        AppTests.server();
    }

    /** A cloud cert of a person issued to the device; returns its eidcode. */
    private static String certOf(String device) throws Exception {
        return ContractScreensTest.post("/ea/form/cloud/downcert", "id", "SSO" + People.all().get(1).idNum,
                "deviceid", device).get("eidcode").getAsString();
    }

    /** Starts the home screen; the SDK's engine screen answers the device id it asks for. */
    private static MyEidMainActivity home() {
        MyEidMainActivity home = Robolectric.setupActivity(MyEidMainActivity.class);
        Intent engine = shadowOf(home).getNextStartedActivity();
        assertEquals(SDKAppActivity.class.getName(), engine.getComponent().getClassName());
        Robolectric.buildActivity(SDKAppActivity.class, engine).setup();
        return home;
    }

    @Test
    public void homeLoadsTheDevicesCertAndOpensItsEntries() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        home();
        // the device's cert state is looked up once the SDK gave its id
        AppTests.waitFor(() -> !MyUtil.getstrPrefarence(app, "status", "").isEmpty());

        String eidcode = certOf(MyUtil.getstrPrefarence(app, "deviceid", ""));
        MyEidMainActivity home = home();
        ShadowActivity shadow = shadowOf(home);
        AppTests.waitFor(() -> People.all().get(1).name.equals(MyUtil.getstrPrefarence(app, "name", "")));
        assertEquals(eidcode, MyUtil.getstrPrefarence(app, "eidcode", ""));
        assertEquals("1", MyUtil.getstrPrefarence(app, "status", ""));

        home.findViewById(R.id.num_szmw).performClick();
        Intent gate = shadow.getNextStartedActivity();
        assertEquals(NumGuard.class.getName(), gate.getComponent().getClassName());
        assertEquals("4", gate.getStringExtra("type"));
        home.findViewById(R.id.line_but_eid_info).performClick();
        assertEquals(QrScanActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void gateTellsThePageTheDevicesEidAndRunsItsBridge() throws Exception {
        String device = "device-" + UUID.randomUUID();
        String eidcode = certOf(device);
        MyUtil.saveStrPreference(RuntimeEnvironment.getApplication(), "device_id", device);
        NumGuard gate = Robolectric.setupActivity(NumGuard.class);
        WebView web = gate.findViewById(R.id.eid_num_guard);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/digitalDoorMan/index.html#/newAppinit", page);

        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        AppTests.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:handlerStatus"));
        assertEquals("javascript:handlerStatus('1','" + eidcode + "','" + device + "')", shadowOf(web).getLastLoadedUrl());

        NumGuard.JsInteration bridge = (NumGuard.JsInteration) shadowOf(web).getJavascriptInterface("eidApi");
        ShadowActivity shadow = shadowOf(gate);
        bridge.callEidFunction("{\"method\":\"scanQr\"}", "");
        assertEquals(QrScanActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        bridge.callEidFunction("{\"method\":\"toUpdateApp\"}", "");
        assertEquals(VersionInformation.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        bridge.callEidFunction("{\"method\":\"RequestAppServe\",\"href\":\"https://example.org/app.apk\"}", "");
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/app.apk"));
    }
}
