package com.seltavo.ocr_sdk_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.widget.EditText;

import com.seltavo.ipassport.ServerSetting;
import com.seltavo.ocr_sdk_helper.common.StoragePaths;
import com.seltavo.standin.People;
import com.seltavo.standin.ServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** showOcr: the capture screen, the camera's photos, the OCR server stand-in and the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OcrHelperTest {

    private final List<String> results = new ArrayList<>();
    private final Map<Uri, File> photos = new HashMap<>();
    private ActivityController<ImagePickerHelper> screen;

    @Before
    public void startScreen() {
        System.setProperty("seltavo.server", ServerStandIn.start());
        ServerSetting.apply();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the external storage stays where the helper's paths were first made (each test gets a new one), mapped anew
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(StoragePaths.externalStorageDir));
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());

        ocr_sdk_helper.destroy();
        ocr_sdk_helper helper = ocr_sdk_helper.getInstance();
        helper.setImgUrl(photoUri("1000"), photoUri("1001"));
        helper.setAppCallback((code, message) -> results.add(code + " " + message));
        Activity host = Robolectric.setupActivity(Activity.class);
        helper.showOcr(host, "", "");
        Intent started = shadowOf(host).getNextStartedActivity();
        screen = Robolectric.buildActivity(ImagePickerHelper.class, started).setup();
    }

    /** Where the app has the camera write a photo: a FileProvider URI under the passport image folder. */
    private Uri photoUri(String dir) {
        File file = new File(StoragePaths.imageDir + "/" + dir + "/vertify.jpg");
        file.getParentFile().mkdirs();
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.seltavo.ipassport.FileProvider", file);
        photos.put(uri, file);
        return uri;
    }

    /** Taps a photo slot; the camera app writes the JPEG to the file behind EXTRA_OUTPUT and returns OK. */
    private void takePhoto(int slot, String jpegBase64) throws Exception {
        ImagePickerHelper activity = screen.get();
        activity.findViewById(slot).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = new FileOutputStream(photos.get(out))) {
            o.write(Base64.getDecoder().decode(jpegBase64));
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    private static void waitFor(EditText field) throws InterruptedException {
        for (int i = 0; i < 500 && field.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void twoCardPhotosAreReadAndTheHolderIsReturned() throws Exception {
        takePhoto(R.id.iv_identity_front, People.all().get(0).photoBase64);
        takePhoto(R.id.iv_identity_front_2, People.all().get(1).photoBase64);
        ImagePickerHelper activity = screen.get();
        activity.findViewById(R.id.line_btn_next).performClick();
        EditText name = activity.findViewById(R.id.edtv_name);
        waitFor(name);

        activity.findViewById(R.id.line_but_down).performClick();
        screen.destroy();

        assertEquals(1, results.size());
        assertEquals("0000", results.get(0).substring(0, 4));
        JSONObject read = new JSONObject(results.get(0).substring(5));
        People.Person holder = People.byIdNum(read.getString("idnum"));
        assertNotNull(holder);
        assertEquals(holder.name, read.getString("name"));
        assertEquals(holder.sex, read.getString("sex"));
        assertEquals(holder.photoBase64, read.getString("base64Bmp"));
        assertEquals(holder.name, name.getText().toString());
        assertEquals(holder.idNum, ((EditText) activity.findViewById(R.id.edtv_cardnum)).getText().toString());
    }

    @Test
    public void backWithoutAResultReportsTheCancel() {
        ImagePickerHelper activity = screen.get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_but_qd).performClick();
        screen.destroy();

        assertEquals(1, results.size());
        assertEquals("1001001 取消当前操作!", results.get(0));
    }
}
