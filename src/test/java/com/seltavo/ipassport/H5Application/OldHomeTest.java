package com.seltavo.ipassport.H5Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.seltavo.digitalidentity_sdk_helper.Digital_Identity_SDK_Helper;
import com.seltavo.digitalidentity_sdk_helper.common.RetCode;
import com.seltavo.ipassport.AppTests;
import com.seltavo.ipassport.Contract.ContractScreensTest;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.VersionInformation;
import com.seltavo.ipassport.utils.MD5Utils;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.standin.People;
import com.seltavo.view.SDKAppActivity;

import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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

        // the SDK tells of a failed cert download
        Digital_Identity_SDK_Helper.getInstance().m_Digital_Identity_SDK_CallBack.notifyApp(RetCode.RC_DEFAULT,
                "{\"methodName\":\"genCert\",\"code\":\"1001\"}");
        assertEquals("证书下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gateTellsThePageTheDevicesEidAndRunsItsBridge() throws Exception {
        String device = "device-" + UUID.randomUUID();
        String eidcode = certOf(device);
        MyUtil.saveStrPreference(RuntimeEnvironment.getApplication(), "device_id", device);
        MyUtil.saveStrPreference(RuntimeEnvironment.getApplication(), "eidcode", eidcode);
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

        // the push id is the device's eID code, hashed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Address miyun = new Address(Locale.CHINA);
        miyun.setAddressLine(0, "北京市密云区鼓楼街道");
        shadowOf((Geocoder) ReflectionHelpers.getField(gate.mlocationClient, "geocoder")).setFromLocation(Collections.singletonList(miyun));
        bridge.callEidFunction("{\"method\":\"locationAndPushId\"}", "");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.37627);
        fix.setLongitude(116.84317);
        shadowOf((LocationManager) gate.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppTests.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:handleLoactionAndPushId"));
        assertEquals("javascript:handleLoactionAndPushId('116.84317','40.37627','android','" + MD5Utils.getMD5Str(eidcode) + "')",
                shadowOf(web).getLastLoadedUrl());
    }
}
