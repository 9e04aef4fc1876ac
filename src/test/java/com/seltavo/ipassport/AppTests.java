package com.seltavo.ipassport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.seltavo.digitalidentity_sdk_helper.Digital_Identity_SDK_Helper;
import com.seltavo.ipassport.MainFragment.Fragment_one_page;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.standin.People;
import com.seltavo.standin.ReaderServerStandIn;
import com.seltavo.standin.ServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** What the app's screen tests share: the server stand-in, waiting for answers, the H5 bridges. */
public final class AppTests {

    /**
     * Starts the server stand-in and points the app's URLs at it; returns its URL. The test runs
     * on a device of its own (the server keeps each device's certs). The external storage stays
     * the directory the app's paths were first made under, as on a device (each Robolectric test
     * gets a new one), and the FileProvider maps it anew.
     */
    public static String server() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(UUID.randomUUID().toString());
        Digital_Identity_SDK_Helper.destroy();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constance.FILE_ROOT_PATH).getParent());
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        String url = ServerStandIn.start();
        System.setProperty(ServerSetting.PROPERTY, url);
        System.setProperty(ServerSetting.READER_PORT, String.valueOf(ReaderServerStandIn.start()));
        ServerSetting.apply();
        return url;
    }

    /** Runs the main looper until the condition holds (answers come on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** MainActivity opened by a user who has seen the new-user guide (the server stand-in running). */
    public static MainActivity openMain(Screens screens) {
        server();
        Fragment_one_page.m_isShowGuide = false;
        Fragment_one_page.m_guidStep = 1;
        MyUtil.saveStrPreference(RuntimeEnvironment.getApplication(), "guid_flag", "1");
        MainActivity main = (MainActivity) screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        screens.settle();
        return main;
    }

    /**
     * Real-name verification through a government SSO login from the "+" menu: the login page's
     * redirect carries the login id, which names this person (an "L" id: a legal person).
     */
    public static void ssoLogin(Screens screens, MainActivity main, People.Person person, boolean legal) {
        main.findViewById(R.id.main_menu).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_dialog);
        shadowOf(menu).populateItems();
        shadowOf(menu).performItemClick(0);
        screens.settle();
        screens.top().findViewById(legal ? R.id.rl_fare_iden : R.id.h5_seltavo_iden).performClick();
        screens.settle();
        Activity login = screens.top();
        WebView page = login.findViewById(R.id.webview);
        String idinfo = legal ? "https://portal.example/ea/form/idinfo?id=L" : "https://sso.example/ea/form/idinfo?id=U";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, idinfo + person.idNum);
        screens.settle();
    }

    /** Calls the page's bridge as its JavaScript would: eidApi.callEidFunction(json, ""). */
    public static void bridge(WebView page, String json) {
        Object api = shadowOf(page).getJavascriptInterface("eidApi");
        try {
            api.getClass().getMethod("callEidFunction", String.class, String.class).invoke(api, json, "");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The user picks a photo from the gallery in the photo chooser that is open, and the crop app
     * crops it: the JPEG is written where the crop was asked to write.
     */
    public static void photoFromGallery(Screens screens, byte[] jpeg) {
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_list);
        shadowOf(choices).populateItems();
        shadowOf(choices).performItemClick(1);
        screens.settle();
        ShadowActivity.IntentForResult gallery = screens.takeOutside();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        screens.answer(gallery, Activity.RESULT_OK, new Intent().setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("7").build()));
        screens.settle();
        ShadowActivity.IntentForResult crop = screens.takeOutside();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra("output");
        try (OutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(jpeg);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        screens.answer(crop, Activity.RESULT_OK, null);
        screens.settle();
    }

    /**
     * Types the PINs into the SDK's PIN pad and confirms: the newest open dialog with text fields
     * (a loading dialog or a prompt may have come after it).
     */
    public static void pinPad(String... pins) {
        ShadowLooper.idleMainLooper();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int d = shown.size() - 1; d >= 0; d--) {
            List<EditText> fields = new ArrayList<>();
            if (shown.get(d).isShowing() && shown.get(d) instanceof AlertDialog) {
                collect(shown.get(d).getWindow().getDecorView(), fields);
            }
            if (!fields.isEmpty()) {
                for (int i = 0; i < pins.length; i++) {
                    fields.get(i).setText(pins[i]);
                }
                ((AlertDialog) shown.get(d)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                return;
            }
        }
        throw new AssertionError("no PIN pad open");
    }

    private static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    private AppTests() {
    }
}
