package com.seltavo.ipassport.MainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltavo.ipassport.AppTests;
import com.seltavo.ipassport.Eid.EidActivity;
import com.seltavo.ipassport.IdentityActivity;
import com.seltavo.ipassport.Identy.SelectVertifyMethodActivity;
import com.seltavo.ipassport.MainActivity;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.Screens;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.nfc_sdk_helper.view.LoadOfficalActivity;
import com.seltavo.nfc_sdk_helper.NfcReadTest;
import com.seltavo.standin.People;
import com.veltefen.idocr.reader.ReaderConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePageTest {

    /** A first start: the version is current, the device has no cert, the new-user guide begins. */
    @Test
    public void aNewDeviceHasNoCertAndTheGuideBegins() {
        AppTests.server();
        Fragment_one_page.m_isShowGuide = false;
        Screens screens = new Screens(false);
        MainActivity main = (MainActivity) screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        screens.settle();
        assertTrue(ShadowToast.showedToast("当前为最新版本"));
        assertFalse(MyUtil.getstrPrefarence(main, "device_id", "").isEmpty());
        assertEquals("", MyUtil.getstrPrefarence(main, "eidcode", "9999"));
        assertTrue(Fragment_one_page.m_isShowGuide);
        assertEquals(1, Fragment_one_page.m_guidStep);
    }

    /**
     * Beijing SSO from the menu gives the device a cloud cert: the eID card opens the area screen,
     * the menu's identity QR carries the eID code, and the next start loads the cert state.
     */
    @Test
    public void ssoRealNameGivesTheDeviceACertShownByTheCardAndTheIdentityQr() throws Exception {
        Screens screens = new Screens(false);
        MainActivity main = AppTests.openMain(screens);
        main.findViewById(R.id.line_main_bottom_but_c).performClick();
        screens.settle();
        assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.eid_webview).isShown());
        main.findViewById(R.id.rela_main_eid_but).performClick();
        screens.settle();
        assertTrue(screens.top() instanceof SelectVertifyMethodActivity);
        screens.top().finish();
        screens.settle();

        People.Person person = People.all().get(0);
        AppTests.ssoLogin(screens, main, person, false);
        assertTrue(screens.top() instanceof MainActivity);
        assertEquals(person.name, MyUtil.getstrPrefarence(main, "name", ""));
        assertEquals(person.idNum, MyUtil.getstrPrefarence(main, "idnum", ""));
        assertEquals("0", MyUtil.getstrPrefarence(main, "cert_type", ""));
        assertEquals("0", MyUtil.getstrPrefarence(main, "custtype", ""));
        assertFalse(MyUtil.getstrPrefarence(main, "eidcode", "").isEmpty());

        main.findViewById(R.id.rela_main_eid_but).performClick();
        screens.settle();
        assertTrue(screens.top() instanceof EidActivity);
        screens.top().finish();
        screens.settle();

        // the identity QR from the menu: the eID code
        main.findViewById(R.id.main_menu).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_dialog);
        shadowOf(menu).populateItems();
        shadowOf(menu).performItemClick(1);
        screens.settle();
        assertTrue(screens.top() instanceof IdentityActivity);
        assertEquals(person.name, ((TextView) screens.top().findViewById(R.id.text_sf_name)).getText().toString());
        assertEquals(MyUtil.getstrPrefarence(main, "eidcode", ""), NfcReadTest.decodeQr(((BitmapDrawable) ((ImageView) screens.top().findViewById(R.id.qr)).getDrawable()).getBitmap()));
        screens.top().finish();
        screens.settle();

        // the next start loads the device's cert state from the server
        MyUtil.saveStrPreference(main, "name", "");
        MyUtil.saveStrPreference(main, "eidcode", "");
        main.finish();
        screens.settle();
        MainActivity again = (MainActivity) screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        screens.settle();
        assertEquals(person.name, MyUtil.getstrPrefarence(again, "name", ""));
        assertFalse(MyUtil.getstrPrefarence(again, "eidcode", "").isEmpty());
    }

    /** The menu's friend's-card read: the card read shows the QR of its read, for the friend to scan. */
    @Test
    public void theMenusFriendReadShowsTheCardsQr() throws Exception {
        Screens screens = new Screens(false);
        MainActivity main = AppTests.openMain(screens);
        NfcReadTest.enableNfc(main);
        ReaderConfig.lastUpdateTime = 0;
        main.findViewById(R.id.main_menu).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_dialog);
        shadowOf(menu).populateItems();
        shadowOf(menu).performItemClick(2);
        screens.settle();
        assertTrue(screens.top() instanceof LoadOfficalActivity);
        NfcReadTest.tapIdCard(screens.top(), People.all().get(1).cardSerial);
        ImageView qr = screens.top().findViewById(R.id.rela_idcard_qr);
        AppTests.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertTrue(NfcReadTest.decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap()).contains("\"type\":\"idCard_Qr\""));
    }
}
