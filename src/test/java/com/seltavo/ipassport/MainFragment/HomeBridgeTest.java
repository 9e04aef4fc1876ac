package com.seltavo.ipassport.MainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.seltavo.ipassport.AppTests;
import com.seltavo.ipassport.MainActivity;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.Screens;
import com.seltavo.ipassport.WebviewActivity;
import com.seltavo.ipassport.bjtsso.Bj_Through;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.standin.People;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeBridgeTest {

    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** genCert without a cert goes to the SSO login first; with the cloud cert it comes back signed. */
    @Test
    public void signingCallsGetTheCloudCertsSignature() {
        Screens screens = new Screens(false);
        MainActivity main = AppTests.openMain(screens);
        WebView page = main.findViewById(R.id.eid_webview);
        AppTests.bridge(page, "{\"method\":\"genCert\",\"data\":\"" + b64("签名数据") + "\"}");
        screens.settle();
        assertTrue(screens.top() instanceof Bj_Through);
        WebView login = screens.top().findViewById(R.id.webview);
        shadowOf(login).getWebViewClient().shouldOverrideUrlLoading(login, "https://sso.example/ea/form/idinfo?id=U" + People.all().get(1).idNum);
        screens.settle();
        assertTrue(screens.top() instanceof MainActivity);
        String eid = MyUtil.getstrPrefarence(main, "eidcode", "");
        assertEquals("0", MyUtil.getstrPrefarence(main, "cert_type", ""));

        AppTests.bridge(page, "{\"method\":\"genCert\",\"data\":\"" + b64("签名数据") + "\"}");
        AppTests.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:handleEidResult('" + eid + "','MI"));
        AppTests.bridge(page, "{\"method\":\"reqUserInfo\",\"userType\":\"persion\",\"data\":\"" + b64("授权数据") + "\"}");
        AppTests.waitFor(() -> shadowOf(page).getLastLoadedUrl().matches("javascript:handleReqUserInfo\\('" + eid + "','MI[^']+','persion'\\)"));
    }

    /** The page's other calls: eID code, push id, a new page, navigation, a photo. */
    @Test
    public void pageCallsAnswerFromTheAppAndOpenWhatTheyName() {
        Screens screens = new Screens(false);
        MainActivity main = AppTests.openMain(screens);
        WebView page = main.findViewById(R.id.eid_webview);
        MyUtil.saveStrPreference(main, "eidcode", "EID0001");
        AppTests.bridge(page, "{\"method\":\"RequestEidCode\"}");
        assertEquals("javascript:ObtainEidCode('EID0001')", shadowOf(page).getLastLoadedUrl());
        AppTests.bridge(page, "{\"method\":\"getPushId\"}");
        assertEquals("javascript:handlerPushId('" + JPushInterface.getRegistrationID(main) + "')", shadowOf(page).getLastLoadedUrl());
        AppTests.bridge(page, "{\"method\":\"finish\"}");

        AppTests.bridge(page, "{\"method\":\"gaodeNavigation\",\"endPointName\":\"政务服务中心\",\"lat\":40.37627,\"lng\":116.84317}");
        screens.settle();
        Uri route = screens.takeOutside().intent.getData();
        assertTrue(route.toString(), route.toString().startsWith("geo:40.376270,116.843170?"));

        AppTests.bridge(page, "{\"method\":\"openNewWebview\",\"url\":\"https://portal.example/zsb/news.html\",\"title\":\"办事指南\"}");
        screens.settle();
        assertTrue(screens.top() instanceof WebviewActivity);
        assertEquals("https://portal.example/zsb/news.html", shadowOf((WebView) screens.top().findViewById(R.id.web_view)).getLastLoadedUrl());
        screens.top().finish();
        screens.settle();

        // upload: a photo from the gallery, cropped by the crop app, goes to the page in Base64
        AppTests.bridge(page, "{\"method\":\"upload\",\"num\":2}");
        byte[] jpeg = Base64.getDecoder().decode(People.all().get(0).photoBase64);
        AppTests.photoFromGallery(screens, jpeg);
        AppTests.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:getBase64Img('0000','data:image/jpg;base64,"));
        String sent = shadowOf(page).getLastLoadedUrl();
        String img = sent.substring(sent.indexOf("base64,") + 7, sent.lastIndexOf("','"));
        assertEquals(jpeg.length, android.util.Base64.decode(img, android.util.Base64.DEFAULT).length);
        assertTrue(sent.endsWith("','2')"));
    }
}
