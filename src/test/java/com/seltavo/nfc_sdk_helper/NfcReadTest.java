package com.seltavo.nfc_sdk_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltavo.ipassport.ServerSetting;
import com.seltavo.nfc_sdk_helper.view.FindFriendActivity;
import com.seltavo.nfc_sdk_helper.view.LoadOfficalActivity;
import com.seltavo.nfc_sdk_helper.view.ReadTravelActivity;
import com.seltavo.standin.People;
import com.seltavo.standin.ReaderServerStandIn;
import com.seltavo.standin.ServerStandIn;
import com.veltefen.idocr.reader.BacKey;
import com.veltefen.idocr.reader.ReaderConfig;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

/** ID-card and passport reading over NFC, from nfc_sdk_helper's entry points through the reader SDK. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NfcReadTest {

    private Activity host;
    private final String[] answer = new String[2];

    @Before
    public void setUp() {
        System.setProperty("seltavo.server", ServerStandIn.start());
        System.setProperty(ServerSetting.READER_PORT, String.valueOf(ReaderServerStandIn.start()));
        ServerSetting.apply();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        enableNfc(host);
        ReaderConfig.lastUpdateTime = 0;   // each test's card is a new one, not a re-tap within 500 ms
    }

    /** A device whose NFC is there and switched on. */
    public static void enableNfc(Activity host) {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(host)).setEnabled(true);
    }

    /** Runs the main looper until the condition holds (network and reader threads post to it). */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The screen the helper started, created as Android would. */
    private <A extends Activity> ActivityController<A> started(Class<A> type) throws InterruptedException {
        Intent intent = await(() -> shadowOf(host).getNextStartedActivity());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        await(() -> ShadowToast.getTextOfLatestToast());   // the SDK's init answered
        return screen;
    }

    /** A card with this UID and NFC-B, handed to the screen's reader callback as Android would. */
    private static void tap(Activity screen, String uidHex, int tech, Bundle extras) {
        byte[] uid = new byte[uidHex.length() / 2];
        for (int i = 0; i < uid.length; i++) uid[i] = (byte) Integer.parseInt(uidHex.substring(2 * i, 2 * i + 2), 16);
        Tag tag = Tag.createMockTag(uid, new int[]{tech}, new Bundle[]{extras}, 0L);
        shadowOf(NfcAdapter.getDefaultAdapter(screen)).dispatchTagDiscovered(tag);
    }

    public static void tapIdCard(Activity screen, String uidHex) {
        Bundle nfcB = new Bundle();
        nfcB.putByteArray("appdata", new byte[4]);
        nfcB.putByteArray("protinfo", new byte[3]);
        tap(screen, uidHex, 2 /* NFC_B */, nfcB);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void idCardReadShowsTheHolderAndGivesTheCallerTheCard() throws Exception {
        People.Person p = People.all().get(0);
        nfc_sdk_helper.getInstance().startNFC(host, "1", "device-1", (code, data) -> { answer[0] = code; answer[1] = data; });
        ActivityController<LoadOfficalActivity> screen = started(LoadOfficalActivity.class);
        LoadOfficalActivity a = screen.get();

        tapIdCard(a, p.cardSerial);
        await(() -> text(a, R.id.tv_userName).isEmpty() ? null : true);

        assertEquals(p.name, text(a, R.id.tv_userName));
        assertEquals(p.sex, text(a, R.id.tv_sex));
        assertEquals(p.nation, text(a, R.id.tv_nation));
        assertEquals(p.birthDate.substring(0, 4) + "." + p.birthDate.substring(4, 6) + "." + p.birthDate.substring(6), text(a, R.id.tv_birthData));
        assertEquals(p.address, text(a, R.id.tv_address));
        assertEquals(p.idNum, text(a, R.id.tv_idNumber));
        assertEquals(p.issuer, text(a, R.id.tv_issueAuthor));
        String[] v = p.validity.split("-");
        assertEquals(dotted(v[0]) + "-" + dotted(v[1]), text(a, R.id.tv_userfulLife));
        assertShowsPhoto(p, a.findViewById(R.id.img_avtor));

        a.findViewById(R.id.nfc_btn).performClick();
        screen.pause().stop().destroy();
        await(() -> answer[0]);
        assertEquals("0000", answer[0]);
        JsonObject card = JsonParser.parseString(answer[1]).getAsJsonObject();
        assertEquals(p.idNum, card.get("idnum").getAsString());
        assertEquals(p.name, card.get("name").getAsString());
    }

    private static String dotted(String d) {
        return d.substring(0, 4) + "." + d.substring(4, 6) + "." + d.substring(6);
    }

    @Test
    public void friendReadShowsTheQrWhoseRequestIdFindsTheCard() throws Exception {
        People.Person p = People.all().get(1);
        nfc_sdk_helper.getInstance().startNFC(host, "2", "device-2", (code, data) -> { answer[0] = code; answer[1] = data; });
        ActivityController<LoadOfficalActivity> screen = started(LoadOfficalActivity.class);
        LoadOfficalActivity a = screen.get();

        tapIdCard(a, p.cardSerial);
        ImageView qr = a.findViewById(R.id.rela_idcard_qr);
        Bitmap code = await(() -> qr.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) qr.getDrawable()).getBitmap() : null);
        JsonObject scanned = JsonParser.parseString(decodeQr(code)).getAsJsonObject();
        assertEquals("idCard_Qr", scanned.get("type").getAsString());
        String reqId = scanned.get("data").getAsString();

        a.findViewById(R.id.nfc_btn).performClick();
        screen.pause().stop().destroy();
        await(() -> answer[0]);
        assertEquals(reqId, answer[1]);   // other pages give the caller the request id

        nfc_sdk_helper.getInstance().getCardInfoWithReqId(host, reqId);
        Intent intent = await(() -> shadowOf(host).getNextStartedActivity());
        FindFriendActivity friend = Robolectric.buildActivity(FindFriendActivity.class, intent).setup().get();
        assertEquals(p.name, text(friend, R.id.tv_userName_f));
        assertEquals(p.idNum, text(friend, R.id.tv_idNumber_f));
        assertEquals(p.address, text(friend, R.id.tv_address_f));
        assertShowsPhoto(p, friend.findViewById(R.id.img_avtor_f));
    }

    /** The view shows the holder's ID photo. */
    private static void assertShowsPhoto(People.Person p, ImageView view) {
        byte[] jpeg = java.util.Base64.getDecoder().decode(p.photoBase64);
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertTrue(photo.sameAs(shown));
    }

    @Test
    public void unknownCardEndsInTheReadError() throws Exception {
        nfc_sdk_helper.getInstance().startNFC(host, "1", "device-3", (code, data) -> { answer[0] = code; answer[1] = data; });
        LoadOfficalActivity a = started(LoadOfficalActivity.class).get();

        tapIdCard(a, "0499887766554433");
        String toast = await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("读卡失败") ? ShadowToast.getTextOfLatestToast() : null);
        assertEquals("读卡失败: -35001", toast);
        assertEquals("", text(a, R.id.tv_userName));
    }

    @Test
    @Config(shadows = TravelDocumentShadow.class)
    public void passportReadShowsTheHolderAfterBasicAccessControl() throws Exception {
        People.Person p = People.all().get(2);
        String birth = p.birthDate.substring(2);
        TravelDocumentShadow.key = new BacKey("C12345678", birth, "300101");
        TravelDocumentShadow.dg1 = TravelDocumentShadow.dg1Of("P<CHN" + p.idNum);
        nfc_sdk_helper.getInstance().startNFCForReadingIpassport(host, "1", "device-4", "C12345678", p.birthDate, "20300101",
                (code, data) -> { answer[0] = code; answer[1] = data; });
        ReadTravelActivity a = started(ReadTravelActivity.class).get();

        tap(a, p.cardSerial, 3 /* ISO_DEP */, new Bundle());
        await(() -> text(a, R.id.tv_userName).isEmpty() ? null : true);
        assertEquals(p.name, text(a, R.id.tv_userName));
        assertEquals(p.idNum, text(a, R.id.tv_idnum));

        // a wrong key: the document refuses basic access control
        TravelDocumentShadow.key = new BacKey("C12345678", birth, "290101");
        ReaderConfig.lastUpdateTime = 0;
        tap(a, p.cardSerial, 3, new Bundle());
        String toast = await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("读卡失败") ? ShadowToast.getTextOfLatestToast() : null);
        assertEquals("读卡失败: -13012", toast);
    }

    /** The text of a QR code the app drew (read as a pure code image: zxing's detector misses a few drawn codes). */
    public static String decodeQr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
