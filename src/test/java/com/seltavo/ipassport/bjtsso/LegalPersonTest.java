package com.seltavo.ipassport.bjtsso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.seltavo.ipassport.AppTests;
import com.seltavo.ipassport.MainActivity;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.Screens;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.standin.People;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegalPersonTest {

    /** The legal person's SSO login gives a legal person's cloud cert, which signs for the home page. */
    @Test
    public void aLegalPersonsLoginGivesACertThatSignsAsTheLegalPerson() {
        Screens screens = new Screens(false);
        MainActivity main = AppTests.openMain(screens);
        People.Person person = People.all().get(1);
        AppTests.ssoLogin(screens, main, person, true);
        assertTrue(screens.top() instanceof MainActivity);
        assertEquals("L" + person.idNum, MyUtil.getstrPrefarence(main, "yzt_id", ""));
        assertEquals("1", MyUtil.getstrPrefarence(main, "custtype", ""));
        String eid = MyUtil.getstrPrefarence(main, "eidcode", "");

        WebView page = main.findViewById(R.id.eid_webview);
        String data = Base64.getEncoder().encodeToString("法人授权".getBytes(StandardCharsets.UTF_8));
        AppTests.bridge(page, "{\"method\":\"reqUserInfo\",\"userType\":\"legal\",\"data\":\"" + data + "\"}");
        AppTests.waitFor(() -> shadowOf(page).getLastLoadedUrl().matches("javascript:handleReqUserInfo\\('" + eid + "','MI[^']+','legal'\\)"));
    }
}
