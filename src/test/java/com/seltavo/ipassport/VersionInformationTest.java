package com.seltavo.ipassport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.seltavo.ipassport.Identy.CustomDialog;
import com.seltavo.ipassport.utils.MyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionInformationTest {

    /** The update check compares the installed version with the server's and offers a newer one. */
    @Test
    public void theSameVersionIsLatestAndAnOlderOneIsOfferedTheServersDownload() {
        String server = AppTests.server();
        VersionInformation screen = Robolectric.buildActivity(VersionInformation.class).setup().get();
        assertEquals("1.0.0", MyUtil.getstrPrefarence(screen, "version", ""));

        screen.findViewById(R.id.line_but_version_update).performClick();
        AppTests.waitFor(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));

        MyUtil.saveStrPreference(screen, "version", "0.9.0");
        screen.findViewById(R.id.line_but_version_update).performClick();
        AppTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.custom_dialog_confirm).performClick();
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server + "/download/ipassport-1.0.0.apk", download.getDataString());
    }
}
