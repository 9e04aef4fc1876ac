package com.seltavo.ipassport.Identy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.github.shenyuanqing.zxingsimplify.zxing.Activity.CaptureActivity;
import com.github.shenyuanqing.zxingsimplify.zxing.encode.CodeCreator;
import com.seltavo.ipassport.AppTests;
import com.seltavo.ipassport.MainActivity;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.Screens;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.nfc_sdk_helper.view.LoadOfficalActivity;
import com.seltavo.nfc_sdk_helper.NfcReadTest;
import com.seltavo.standin.People;
import com.veltefen.idocr.reader.ReaderConfig;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealNameTest {

    /** The counter check: the QR the service counter gives is scanned, and the cert is downloaded with a new PIN. */
    @Test
    public void theCountersQrDownloadsTheCertOfThePersonChecked() throws Exception {
        Screens screens = new Screens(false);
        MainActivity main = AppTests.openMain(screens);
        People.Person person = People.all().get(2);
        Request apply = new Request.Builder().url(System.getProperty("seltavo.server") + "/api/sign/identity/counter/apply")
                .post(new FormBody.Builder().add("idNum", person.idNum).build()).build();
        String qr = new OkHttpClient().newCall(apply).execute().body().string();

        main.findViewById(R.id.rela_main_eid_but).performClick();
        screens.settle();
        screens.top().findViewById(R.id.rl_lingui).performClick();
        screens.settle();
        CaptureActivity.setCameraFrame(CodeCreator.createQRCode(qr, 400, 400, null));
        screens.top().findViewById(R.id.line_lingui_qr_sys).performClick();
        screens.settle();
        AppTests.pinPad("246810", "246810");
        screens.settle();
        assertTrue(screens.top() instanceof MainActivity);
        assertEquals(person.name, MyUtil.getstrPrefarence(main, "name", ""));
        assertEquals("1", MyUtil.getstrPrefarence(main, "cert_type", ""));
        assertEquals("CIL4", MyUtil.getstrPrefarence(main, "cert_level", ""));
    }

    /** The remote application reads the ID card, then stops at liveness, which no licence lets start. */
    @Test
    public void theRemoteApplicationReadsTheCardAndStopsAtLiveness() {
        Screens screens = new Screens(false);
        MainActivity main = AppTests.openMain(screens);
        NfcReadTest.enableNfc(main);
        ReaderConfig.lastUpdateTime = 0;
        main.findViewById(R.id.rela_main_eid_but).performClick();
        screens.settle();
        screens.top().findViewById(R.id.rl_udui).performClick();
        screens.settle();
        assertTrue(String.valueOf(screens.top()), screens.top() instanceof LoadOfficalActivity);
        NfcReadTest.tapIdCard(screens.top(), People.all().get(3).cardSerial);
        TextView name = screens.top().findViewById(R.id.tv_userName);
        AppTests.waitFor(() -> name.length() > 0);
        screens.settle();
        screens.top().findViewById(R.id.nfc_btn).performClick();
        screens.settle();
        assertTrue(screens.top() instanceof SelectVertifyMethodActivity);
        assertEquals("模型初始化失败!", ShadowToast.getTextOfLatestToast());
    }
}
