package com.seltavo.ipassport.MainFragment.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.webkit.WebView;

import com.github.shenyuanqing.zxingsimplify.zxing.Activity.CaptureActivity;
import com.github.shenyuanqing.zxingsimplify.zxing.encode.CodeCreator;
import com.seltavo.ipassport.AppTests;
import com.seltavo.ipassport.MainActivity;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.Screens;
import com.seltavo.ipassport.VersionInformation;
import com.seltavo.ipassport.utils.MD5Utils;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.standin.People;

import java.io.File;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DigitalGatePageTest {

    /** Tab C for a verified holder: its status, then each call of the gate page. */
    @Test
    public void theGatePageGetsTheHoldersStatusAndItsCallsAreAnswered() {
        Screens screens = new Screens(false);
        MainActivity main = AppTests.openMain(screens);
        People.Person person = People.all().get(2);
        AppTests.ssoLogin(screens, main, person, false);
        String eid = MyUtil.getstrPrefarence(main, "eidcode", "");
        main.findViewById(R.id.line_main_bottom_but_c).performClick();
        screens.settle();
        WebView page = main.findViewById(R.id.eid_num_guard);
        assertEquals("file:///android_asset/digitalDoorMan/index.html#/newAppinit", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        AppTests.waitFor(() -> shadowOf(page).getLastLoadedUrl().equals("javascript:handlerStatus('1','" + eid + "','"
                + MyUtil.getstrPrefarence(main, "device_id", "") + "','CIL2')"));

        AppTests.bridge(page, "{\"method\":\"readNFC\"}");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:handlerName('" + person.name + "','" + person.idNum + "','"));

        // scanQr: the gate's QR as the camera sees it
        CaptureActivity.setCameraFrame(CodeCreator.createQRCode("{\"type\":\"DigitalGuard\",\"data\":\"GATE-7\"}", 300, 300, null));
        AppTests.bridge(page, "{\"method\":\"scanQr\"}");
        screens.settle();
        assertEquals("javascript:handlerScanQr(\"GATE-7\")", shadowOf(page).getLastLoadedUrl());

        // locationAndPushId: a GPS fix
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppTests.bridge(page, "{\"method\":\"locationAndPushId\"}");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.37627);
        fix.setLongitude(116.84317);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        screens.settle();
        assertEquals("javascript:handleLoactionAndPushId('116.84317','40.37627','android','" + MD5Utils.getMD5Str(eid) + "')",
                shadowOf(page).getLastLoadedUrl());

        AppTests.bridge(page, "{\"method\":\"RequestAppServe\",\"href\":\"https://portal.example/zsb/news.html\"}");
        screens.settle();
        assertEquals("https://portal.example/zsb/news.html", screens.takeOutside().intent.getDataString());

        AppTests.bridge(page, "{\"method\":\"RequestAppLocal\",\"href\":\"data:image/jpeg;base64," + person.photoBase64 + "\"}");
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "dearxy").list().length);

        byte[] jpeg = Base64.getDecoder().decode(person.photoBase64);
        AppTests.bridge(page, "{\"method\":\"upload\"}");
        AppTests.photoFromGallery(screens, jpeg);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:getBase64Img('data:image/jpg;base64,"));

        AppTests.bridge(page, "{\"method\":\"toUpdateApp\"}");
        screens.settle();
        assertTrue(screens.top() instanceof VersionInformation);
    }
}
