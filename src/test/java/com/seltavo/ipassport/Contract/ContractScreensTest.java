package com.seltavo.ipassport.Contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltavo.ipassport.AppTests;
import com.seltavo.ipassport.Contract.Fragment.Fragment_file_a;
import com.seltavo.ipassport.Contract.Fragment.Fragment_file_b;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.utils.MyUtil;
import com.seltavo.standin.People;
import com.seltavo.standin.ServerStandIn;
import com.seltavo.standin.ShadowPdfRenderer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contract screens against the contract server stand-in, with one contract signed by a cloud cert. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class ContractScreensTest {

    private String server;
    private String eidcode;
    private String contractNo;

    @Before
    public void signedContract() throws Exception {
        server = AppTests.server();
        String[] signed = signContract();
        eidcode = signed[0];
        contractNo = signed[1];
        MyUtil.saveStrPreference(RuntimeEnvironment.getApplication(), "eidcode", eidcode);
    }

    /**
     * A cloud cert for a person, and a contract handed in and signed with it (as the contract
     * server's clients do); returns {eidcode, contractNo}.
     */
    public static String[] signContract() throws Exception {
        String sso = "SSO" + People.all().get(0).idNum;
        String device = "device-" + UUID.randomUUID();
        String eidcode = post("/ea/form/cloud/downcert", "id", sso, "deviceid", device).get("eidcode").getAsString();
        String contractNo = "HT" + System.nanoTime();
        byte[] pdf;
        try (InputStream in = ContractScreensTest.class.getResourceAsStream("/legacy/contract.pdf")) {
            pdf = new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next().getBytes(StandardCharsets.ISO_8859_1);
        }
        String toSign = post("/bkcontractsvr/con/travel/genTravelConToBeSignedForm", "contractNo", contractNo,
                "bizSequenceId", "B1", "bizTime", "20240501", "imageBytesB64", "",
                "fileB64", Base64.getEncoder().encodeToString(pdf)).get("toBeSignedB64").getAsString();
        String p7 = post("/ea/form/cloud/sign", "eidcode", eidcode, "deviceid", device, "id", sso,
                "source_data_b64", toSign).get("p7B64").getAsString();
        assertTrue(post("/bkcontractsvr/con/travel/signTravelConForm", "contractNo", contractNo, "bizSequenceId", "B1",
                "p7B64", p7, "bizTime", "20240501", "appeIDcode", eidcode).get("success").getAsBoolean());
        return new String[]{eidcode, contractNo};
    }

    @Test
    public void listOpensTheContractAndInfoShowsBothPdfs() {
        Activity_ConList list = Robolectric.setupActivity(Activity_ConList.class);
        ListView rows = list.findViewById(R.id.pdf_file_list);
        AppTests.waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(contractNo, ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_conlist_name)).getText().toString());

        rows.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Activity_ConInfo.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("page_type"));

        Activity_ConInfo info = Robolectric.buildActivity(Activity_ConInfo.class, open).setup().get();
        AppTests.waitFor(() -> shown(info) instanceof Fragment_file_a);
        assertTrue(pageCount(info) > 0);

        info.findViewById(R.id.line_info_but_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("合同原文", ((TextView) info.findViewById(R.id.title)).getText().toString());
        assertTrue(shown(info) instanceof Fragment_file_b);
        assertTrue(pageCount(info) > 0);
    }

    @Test
    public void listWithoutEidcodeSaysThereIsNone() {
        MyUtil.saveStrPreference(RuntimeEnvironment.getApplication(), "eidcode", "");
        Robolectric.setupActivity(Activity_ConList.class);
        assertEquals("暂无合同数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contractPageOpensTheFilesOfThePickedContract() {
        ContractH5Activity page = Robolectric.setupActivity(ContractH5Activity.class);
        WebView web = page.findViewById(R.id.stores_webview);
        assertEquals(server + "/bkcontractsvr/con/travel/view/list", shadowOf(web).getLastLoadedUrl());

        ((ContractH5Activity.JsInteration) shadowOf(web).getJavascriptInterface("eidApi"))
                .callEidFunction("{\"method\":\"filepath\",\"data\":{\"contractNo\":\"" + contractNo + "\"}}", "");
        assertTrue(page.isFinishing());
        Intent writ = shadowOf(page).getNextStartedActivity();
        assertEquals(contractNo, writ.getStringExtra("contractNo"));

        ActivityWritView files = Robolectric.buildActivity(ActivityWritView.class, writ).setup().get();
        AppTests.waitFor(files::isFinishing);
        Intent open = shadowOf(files).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("page_type"));
        Activity_ConInfo info = Robolectric.buildActivity(Activity_ConInfo.class, open).setup().get();
        AppTests.waitFor(() -> shown(info) instanceof Fragment_file_a);
        assertTrue(pageCount(info) > 0);

        // a file the server doesn't have: the wait ends, and says why
        open.putExtra("url_two", server + "/bkcontractsvr/no-such-file.pdf");
        Robolectric.buildActivity(Activity_ConInfo.class, open).setup();
        AppTests.waitFor(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static Fragment shown(Activity_ConInfo info) {
        return info.getSupportFragmentManager().findFragmentById(R.id.line_coninfo_fragment);
    }

    private static int pageCount(Activity_ConInfo info) {
        return ((ViewGroup) shown(info).getView().findViewById(R.id.line_pdf_pages)).getChildCount();
    }

    public static JsonObject post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(ServerStandIn.start() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
